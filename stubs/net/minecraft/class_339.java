// Stand-in for Minecraft's ClickableWidget (class_339).
package net.minecraft;

public abstract class class_339 implements class_4068, class_364 {
    protected int field_22760, field_22761, field_22758, field_22759;
    private class_2561 message;
    public boolean field_22763 = true, field_22764 = true;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        field_22760 = x;
        field_22761 = y;
        field_22758 = width;
        field_22759 = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 c = class_310.method_1551();
        // Draws only the centered message, with no background or hover state, unlike Minecraft.
        if (field_22764) context.method_27534(c == null ? null : c.field_1772, message, field_22760 + field_22758 / 2, field_22761 + (field_22759 - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
