// Stand-in for Fabric API's ClientPlayNetworking: payloads cross encoded to and from the connected server player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> HANDLERS = new HashMap<>();
    private static class_3222 connected;

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        // A second handler for the same id replaces the first; Fabric keeps the first and returns
        // false.
        HANDLERS.put(type.comp_2242(), handler);
    }

    public static void send(class_8710 payload) {
        if (connected == null) throw new IllegalStateException("Not connected to a server");
        ServerPlayNetworking.deliver(connected, PayloadTypeRegistry.playC2S().transfer(payload));
    }

    public static void connect(class_3222 serverPlayer) {
        connected = serverPlayer;
    }

    @SuppressWarnings("unchecked")
    public static void deliver(class_3222 to, class_8710 payload) {
        PlayPayloadHandler<class_8710> h = (PlayPayloadHandler<class_8710>) HANDLERS.get(payload.method_56479().comp_2242());
        if (to != connected || h == null) return;
        class_310 client = class_310.method_1551();
        h.receive(payload, new Context(client, client.field_1724));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client, class_746 player) {
    }
}
