// Stand-in for Minecraft's MatrixStack (class_4587): a stack of translations.
package net.minecraft;

import java.util.ArrayDeque;

public class class_4587 {
    private final ArrayDeque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(0, 0, 0));
    }

    public void method_22903() {
        class_4665 e = stack.peek();
        stack.push(new class_4665(e.x, e.y, e.z));
    }

    public void method_22909() {
        stack.pop();
    }

    /**
     * Offsets simply add, since entries hold no rotation or scale, as Minecraft's matrices do.
     */
    public void method_46416(float x, float y, float z) {
        class_4665 e = stack.peek();
        e.x += x;
        e.y += y;
        e.z += z;
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    public static final class class_4665 {
        private float x, y, z;

        class_4665(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public float[] transform(float x, float y, float z) {
            return new float[] {x + this.x, y + this.y, z + this.z};
        }
    }
}
