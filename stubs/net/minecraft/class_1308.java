// Stand-in for Minecraft's MobEntity (class_1308).
package net.minecraft;
public abstract class class_1308 extends class_1309 {
    boolean aiDisabled;
    protected class_1308(class_1299<? extends class_1308> type, class_1937 world) { super(type, world); }
    /**
     * Adds none of Minecraft's mob attributes.
     */
    public static class_5132.class_5133 method_26828() { return method_26827(); }
    public void method_5977(boolean b) { aiDisabled = b; }
}
