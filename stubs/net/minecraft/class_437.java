package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Minecraft's Screen: title, size, text renderer and child widgets that are drawn,
 * focused and clicked. Escape closes it.
 */
public abstract class class_437 {
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;

    protected class_437(class_2561 title) {}

    protected void method_25426() {}

    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_48265(class_339 element) {
        if (focused != null) focused.focused = false;
        focused = element;
        element.focused = true;
    }

    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.render(ctx);
    }

    public boolean method_25404(class_11908 input) {
        if (input.comp_4795() != 256) return false; // GLFW_KEY_ESCAPE
        class_310.method_1551().method_1507(null);
        return true;
    }

    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children) {
            if (child.contains(click.comp_4798(), click.comp_4799())) {
                method_48265(child);
                child.onClick();
                return true;
            }
        }
        return false;
    }

    public boolean method_25421() {
        return true;
    }

    /** Typed characters, as the game sends them to the focused text field. */
    public void typeText(String text) {
        if (focused instanceof class_342 field) field.method_1852(field.method_1882() + text);
    }
}
