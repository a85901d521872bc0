package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for Minecraft's TextFieldWidget: its text, a placeholder and a changed listener. */
public class class_342 extends class_339 {
    private String text = "";
    private class_2561 placeholder;
    private Consumer<String> changed = s -> {};

    public class_342(class_327 font, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public void method_47404(class_2561 placeholder) {
        this.placeholder = placeholder;
    }

    public void method_1863(Consumer<String> listener) {
        this.changed = listener;
    }

    public String method_1882() {
        return text;
    }

    /**
     * Keeps the whole text; Minecraft's field checks its predicate and cuts the text to its max
     * length, 32 by default.
     */
    public void method_1852(String text) {
        this.text = text;
        changed.accept(text);
    }

    @Override
    void render(class_332 ctx) {
        String shown = text.isEmpty() && placeholder != null ? placeholder.toString() : text;
        ctx.method_51433(null, shown, method_46426() + 4, method_46427() + 6, 0xFFFFFFFF, true);
    }
}
