// Stand-in for Minecraft's BakedQuad (class_777): 4 positions (x,y,z each), 4 uv pairs and a face.
package net.minecraft;

public class class_777 {
    public final float[] pos, uv;
    private final class_2350 face;

    public class_777(float[] pos, float[] uv, class_2350 face) {
        this.pos = pos;
        this.uv = uv;
        this.face = face;
    }

    public class_2350 method_3358() {
        return face;
    }
}
