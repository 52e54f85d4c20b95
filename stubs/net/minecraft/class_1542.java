// Stand-in for Minecraft's ItemEntity (class_1542).
package net.minecraft;
public class class_1542 extends class_1297 {
    /**
     * The stack is dropped, unlike Minecraft.
     */
    public class_1542(class_1937 w, double x, double y, double z, class_1799 stack) { super(null, w); method_5814(x, y, z); }
    protected void method_5693(class_2945.class_9222 b) {}
}
