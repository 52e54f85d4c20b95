// Stand-in for Fabric API's PayloadTypeRegistry; stub-only transfer.
package net.fabricmc.fabric.api.networking.v1;
import java.util.*;
import net.minecraft.*;
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry C2S = new PayloadTypeRegistry(), S2C = new PayloadTypeRegistry();
    private final Map<class_2960, class_9139<? super class_9129, ?>> codecs = new HashMap<>();
    public static PayloadTypeRegistry playC2S() { return C2S; }
    public static PayloadTypeRegistry playS2C() { return S2C; }
    /**
     * Registering an id twice replaces its codec; Fabric throws IllegalArgumentException instead.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) { codecs.put(id.comp_2242(), codec); }
    public <T extends class_8710> T transfer(T payload) {
        var c = (class_9139<? super class_9129, T>) codecs.get(payload.method_56479().comp_2242());
        if (c == null) throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479().comp_2242());
        class_9129 buf = new class_9129();
        c.encode(buf, payload);
        return c.decode(buf);
    }
}
