// Stand-in for Minecraft's DataTracker (class_2945).
package net.minecraft;
import java.util.*;
public class class_2945 {
    private static int nextId;
    private final Map<class_2940<?>, Object> values;
    private class_2945(Map<class_2940<?>, Object> v) { values = v; }
    /**
     * Ids come from one global counter and owner is ignored; Minecraft counts ids per entity
     * class.
     */
    public static <T> class_2940<T> method_12791(Class<?> owner, class_2941<T> handler) { return new class_2940<>(nextId++, handler); }
    public <T> void method_12778(class_2940<T> key, T v) { values.put(key, v); }
    public <T> T method_12789(class_2940<T> key) { return (T) values.get(key); }
    public static class class_9222 {
        private final Map<class_2940<?>, Object> values = new HashMap<>();
        public class_9222(class_1297 entity) {}
        public <T> class_9222 method_56912(class_2940<T> key, T v) { values.put(key, v); return this; }
        public class_2945 method_56911() { return new class_2945(values); }
    }
}
