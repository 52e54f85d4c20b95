// Stand-in for Minecraft's PlayerManager (class_3324); stub-only connect/disconnect.
package net.minecraft;
import com.mojang.authlib.GameProfile;
import java.util.*;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.server.MinecraftServer;
public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();
    public class_3324(MinecraftServer s) { server = s; }
    public List<class_3222> method_14571() { return players; }
    public class_3222 method_14602(UUID id) { return players.stream().filter(p -> p.uuid.equals(id)).findFirst().orElse(null); }
    /**
     * Only the uuid is kept; Minecraft stores an operator entry with a permission level.
     */
    public void method_14582(GameProfile p) { ops.add(p.getId()); }
    public boolean method_14569(GameProfile p) { return ops.contains(p.getId()); }
    public void connect(class_3222 p) {
        class_3244 h = p.field_13987 = new class_3244(p);
        players.add(p);
        p.world.method_8649(p);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(h, x -> ServerPlayNetworking.send(p, x), server);
    }
    public void disconnect(class_3222 p) {
        players.remove(p);
        p.method_31472();
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(p.field_13987, server);
    }
}
