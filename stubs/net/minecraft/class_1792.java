// Stand-in for Minecraft's Item (class_1792).
package net.minecraft;
public class class_1792 {
    /**
     * Settings are ignored here.
     */
    public class_1792(class_1793 settings) {}
    public String method_7876() { return class_7923.field_41178.method_10221(this).method_42093("item"); }
    public static class class_1793 {}
}
