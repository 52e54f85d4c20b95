// Stand-in for Minecraft's ServerCommandSource (class_2168).
package net.minecraft;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;
public class class_2168 {
    private final class_2165 output;
    final class_1297 entity;
    private final MinecraftServer server;
    private final int level;
    private final boolean silent;
    public class_2168(class_2165 o, class_1297 e, MinecraftServer s, int l, boolean q) { output = o; entity = e; server = s; level = l; silent = q; }
    public boolean method_9259(int l) { return level >= l; }
    public MinecraftServer method_9211() { return server; }
    public class_1297 method_9228() { return entity; }
    public class_3222 method_44023() { return entity instanceof class_3222 p ? p : null; }
    public class_2168 method_9206(int l) { return new class_2168(output, entity, server, l, silent); }
    public class_2168 method_9217() { return new class_2168(output, entity, server, level, true); }
    /**
     * broadcastToOps is ignored; Minecraft also sends the text to other operators.
     */
    public void method_9226(Supplier<class_2561> text, boolean broadcastToOps) { if (!silent) output.method_43496(text.get()); }
    public void method_9213(class_2561 t) { if (!silent) output.method_43496(class_2561.method_43470("").method_10852(t).method_27692(class_124.field_1061)); }
}
