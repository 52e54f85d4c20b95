// Stand-in for Minecraft's DefaultedRegistry (class_7922).
package net.minecraft;
public class class_7922<T> extends class_2378<T> {
    private final class_2960 def;
    class_7922(String def) { this.def = class_2960.method_60654(def); }
    public class_2960 method_10221(T v) { return ids.getOrDefault(v, def); }
    public T method_10223(class_2960 id) { return byId.getOrDefault(id, byId.get(def)); }
}
