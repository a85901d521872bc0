package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext: no renderer; it records each text with its position. */
public class class_332 {
    /** "X Y TEXT" a line, in drawing order; for centred text X is the centre. */
    public final List<String> texts = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {}

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        texts.add(centerX + " " + y + " " + text);
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        texts.add(x + " " + y + " " + text);
    }
}
