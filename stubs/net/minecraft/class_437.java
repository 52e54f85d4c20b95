// Stand-in for Minecraft's Screen (class_437).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    public class_310 field_22787;
    public int field_22789, field_22790;
    protected class_327 field_22793;
    private final List<class_364> field_22786 = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();

    protected class_437(class_2561 title) {
        field_22785 = title;
    }

    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        method_41843();
    }

    protected void method_25426() {
    }

    protected void method_41843() {
        field_22786.clear();
        field_33816.clear();
        method_25426();
    }

    protected <T extends class_364 & class_4068> T method_37063(T child) {
        field_22786.add(child);
        field_33816.add(child);
        return child;
    }

    public List<class_364> method_25396() {
        return field_22786;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draws only the added children; Minecraft's render draws the background first.
        for (class_4068 d : field_33816) d.method_25394(context, mouseX, mouseY, delta);
    }

    public void method_25432() {
    }

    public boolean method_25421() {
        return true;
    }

    public class_2561 method_25440() {
        return field_22785;
    }
}
