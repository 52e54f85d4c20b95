// Stand-in for Minecraft's DrawContext (class_332): records every text drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> lines = new ArrayList<>();

    public List<String> lines() {
        return lines;
    }

    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        lines.add(text.getString());
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        String s = text.getString();
        lines.add(s);
        // Width is six units per character here; Minecraft measures the glyphs with the text
        // renderer.
        return x + s.length() * 6;
    }
}
