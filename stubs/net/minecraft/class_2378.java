// Stand-in for Minecraft's Registry (class_2378).
package net.minecraft;
import java.util.*;
public class class_2378<T> {
    final Map<class_2960, T> byId = new LinkedHashMap<>();
    final Map<T, class_2960> ids = new HashMap<>();
    public class_2960 method_10221(T v) { return ids.get(v); }
    public T method_10223(class_2960 id) { return byId.get(id); }
    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }
    /**
     * Duplicates overwrite here; Minecraft throws on a repeated id.
     */
    public static <V, T extends V> T method_10230(class_2378<V> r, class_2960 id, T v) {
        r.byId.put(id, v);
        r.ids.put(v, id);
        return v;
    }
}
