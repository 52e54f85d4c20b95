// Stand-in for Minecraft's LivingEntity (class_1309).
package net.minecraft;
public abstract class class_1309 extends class_1297 {
    protected class_1309(class_1299<? extends class_1309> type, class_1937 world) {
        super(type, world);
        if (!class_5132.DEFAULTS.containsKey(type)) throw new IllegalStateException("Entity type " + class_7923.field_41177.method_10221(type) + " has no default attributes");
    }
    protected void method_5693(class_2945.class_9222 b) {}
    /**
     * Empty here; Minecraft adds max health, armor and more.
     */
    public static class_5132.class_5133 method_26827() { return new class_5132.class_5133(); }
}
