// Stand-in for Minecraft's Registries (class_7923).
package net.minecraft;
public final class class_7923 {
    public static final class_7922<class_1792> field_41178 = new class_7922<>("air");
    public static final class_7922<class_2248> field_41175 = new class_7922<>("air");
    public static final class_7922<class_1299<?>> field_41177 = new class_7922<>("pig");
    public static final class_2378<class_2591<?>> field_41181 = new class_2378<>();
    static {
        class_2378.method_10230(field_41175, class_2960.method_60654("air"), new class_2248(class_4970.class_2251.method_9637()));
        // Only these items and the air block are registered here, unlike Minecraft's full
        // registries.
        for (String s : new String[]{"air", "diamond", "emerald"}) class_2378.method_10230(field_41178, class_2960.method_60654(s), new class_1792(null));
    }
}
