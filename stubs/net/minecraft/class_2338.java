// Stand-in for Minecraft's BlockPos (class_2338).
package net.minecraft;
public class class_2338 extends class_2382 {
    /**
     * Minecraft packs the position into one long instead.
     */
    public static final class_9139<class_2540, class_2338> field_48404 = class_9139.method_56436(class_9135.field_49675, class_2382::method_10263,
        class_9135.field_49675, class_2382::method_10264, class_9135.field_49675, class_2382::method_10260, class_2338::new);
    public class_2338(int x, int y, int z) { super(x, y, z); }
}
