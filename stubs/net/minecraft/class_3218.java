// Stand-in for Minecraft's ServerWorld (class_3218).
package net.minecraft;
import java.util.ArrayList;
import net.minecraft.server.MinecraftServer;
public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer s) { super(false); server = s; }
    public Iterable<class_1297> method_27909() { return new ArrayList<>(entities); }
}
