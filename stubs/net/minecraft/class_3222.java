// Stand-in for Minecraft's ServerPlayerEntity (class_3222); chat goes to stdout and receivedMessages.
package net.minecraft;
import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.server.MinecraftServer;
public class class_3222 extends class_1657 {
    public final List<class_2561> receivedMessages = new ArrayList<>();
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) { super(world, profile); field_13995 = server; }
    public void method_43496(class_2561 m) {
        System.out.println("[chat to " + method_7334().getName() + "] " + m.getString());
        receivedMessages.add(m);
    }
    protected int method_5691() { return field_13995.method_3835(method_7334()); }
}
