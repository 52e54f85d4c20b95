// Stand-in for Minecraft's EntityType (class_1299).
package net.minecraft;
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1642> field_6051 = register("zombie");
    static <T extends class_1297> class_1299<T> register(String id) {
        class_1299<T> t = class_2378.method_10230(class_7923.field_41177, class_2960.method_60654(id), new class_1299<>());
        class_5132.DEFAULTS.put(t, new class_5132());
        return t;
    }
    public String method_5882() { return class_7923.field_41177.method_10221(this).method_42093("entity"); }
    public static class class_1300<T extends class_1297> {
        /**
         * Factory, spawn group and size are dropped; Minecraft's builder keeps them for the built
         * type.
         */
        public static <T extends class_1297> class_1300<T> method_5903(class_4049<T> factory, class_1311 group) { return new class_1300<>(); }
        public class_1300<T> method_17687(float width, float height) { return this; }
        public class_1299<T> method_5905(String id) { return new class_1299<>(); }
    }
    public interface class_4049<T extends class_1297> { T create(class_1299<T> type, class_1937 world); }
}
