// Stand-in for Minecraft's VertexConsumer (class_4588).
package net.minecraft;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int r, int g, int b, int a);

    class_4588 method_22913(float u, float v);

    class_4588 method_60796(int u, int v);

    class_4588 method_22921(int u, int v);

    class_4588 method_22914(float x, float y, float z);

    default void method_22919(class_4587.class_4665 entry, class_777 quad, float r, float g, float b, float a, int light, int overlay) {
        class_2350 f = quad.method_3358();
        for (int i = 0; i < 4; i++) {
            float[] p = entry.transform(quad.pos[i * 3], quad.pos[i * 3 + 1], quad.pos[i * 3 + 2]);
            method_22912(p[0], p[1], p[2]);
            method_1336((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
            method_22913(quad.uv[i * 2], quad.uv[i * 2 + 1]);
            method_60796(overlay & 0xFFFF, overlay >> 16);
            method_22921(light & 0xFFFF, light >> 16);
            // The face normal is used untransformed; Minecraft rotates it by the entry's normal
            // matrix.
            method_22914(f.method_10148(), f.method_10164(), f.method_10165());
        }
    }
}
