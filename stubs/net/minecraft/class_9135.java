// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;
import java.util.*;
import java.util.function.*;
public interface class_9135 {
    class_9139<class_2540, Integer> field_49675 = of(class_2540::method_53002, class_2540::readInt);
    class_9139<class_2540, Boolean> field_48547 = of(class_2540::method_52964, class_2540::readBoolean);
    /**
     * There is no length limit here; Minecraft's STRING codec rejects strings over 32767
     * characters.
     */
    class_9139<class_2540, String> field_48554 = of(class_2540::method_10814, class_2540::method_19772);
    static <B extends class_2540, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return c -> new class_9139<>() {
            public List<V> decode(B buf) {
                List<V> l = new ArrayList<>();
                for (int n = buf.method_10816(); n > 0; n--) l.add(c.decode(buf));
                return l;
            }
            public void encode(B buf, List<V> l) {
                buf.method_10804(l.size());
                for (V v : l) c.encode(buf, v);
            }
        };
    }
    private static <V> class_9139<class_2540, V> of(BiConsumer<class_2540, V> e, Function<class_2540, V> d) {
        return new class_9139<>() {
            public V decode(class_2540 buf) { return d.apply(buf); }
            public void encode(class_2540 buf, V v) { e.accept(buf, v); }
        };
    }
}
