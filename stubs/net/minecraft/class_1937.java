// Stand-in for Minecraft's World (class_1937).
package net.minecraft;
import java.util.*;
import net.minecraft.server.MinecraftServer;
public abstract class class_1937 {
    private final boolean client;
    MinecraftServer server;
    final List<class_1297> entities = new ArrayList<>();
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    protected class_1937(boolean isClient) { client = isClient; }
    public boolean method_8608() { return client; }
    public MinecraftServer method_8503() { return server; }
    /**
     * Adds duplicates too; Minecraft rejects an already loaded UUID.
     */
    public boolean method_8649(class_1297 e) { e.world = this; return entities.add(e); }
    public boolean method_8652(class_2338 pos, class_2680 s, int flags) {
        class_2680 old = states.put(pos, s);
        if (old == null || old.method_26204() != s.method_26204()) {
            class_2586 be = s.method_26204() instanceof class_2343 p ? p.method_10123(pos, s) : null;
            if (be != null) blockEntities.put(pos, be);
            else blockEntities.remove(pos);
        }
        // Always true; Minecraft returns false for unchanged states or out-of-world positions.
        return true;
    }
    public class_2680 method_8320(class_2338 pos) { return states.getOrDefault(pos, class_7923.field_41175.method_10223(null).method_9564()); }
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }
}
