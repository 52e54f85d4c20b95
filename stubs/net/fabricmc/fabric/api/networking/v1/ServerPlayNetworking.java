// Stand-in for Fabric API's ServerPlayNetworking; stub-only deliver.
package net.fabricmc.fabric.api.networking.v1;
import java.util.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.comp_2242(), handler) == null;
    }
    public static void send(class_3222 player, class_8710 payload) { ClientPlayNetworking.deliver(player, PayloadTypeRegistry.playS2C().transfer(payload)); }
    public static void deliver(class_3222 from, class_8710 payload) {
        var h = (PlayPayloadHandler<class_8710>) RECEIVERS.get(payload.method_56479().comp_2242());
        if (h == null) throw new IllegalArgumentException("No receiver for payload " + payload.method_56479().comp_2242());
        h.receive(payload, new Context(from, from.field_13995));
    }
    public interface PlayPayloadHandler<T extends class_8710> { void receive(T payload, Context context); }
    public record Context(class_3222 player, MinecraftServer server) {}
}
