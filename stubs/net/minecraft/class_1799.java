// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;
public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);
    final class_1792 item;
    int count;
    public class_1799(class_1792 item, int count) { this.item = item; this.count = count; }
    public boolean method_7960() { return item == null || count <= 0 || item == class_7923.field_41178.method_10223(null); }
    public int method_7947() { return method_7960() ? 0 : count; }
    public class_1792 method_7909() { return method_7960() ? class_7923.field_41178.method_10223(null) : item; }
    /**
     * Ignores custom names, unlike Minecraft.
     */
    public class_2561 method_7964() { return class_2561.method_43471(method_7909().method_7876()); }
    public class_1799 method_7972() { return method_7960() ? field_8037 : new class_1799(item, count); }
}
