package net.minecraft;

/** Stand-in for Minecraft's ClickableWidget: a box with a message that can be focused and clicked. */
public abstract class class_339 {
    private final int x, y, width, height;
    protected class_2561 message;
    boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public boolean method_25370() { return focused; }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /**
     * Checks bounds only; Minecraft's widget also requires it to be active and visible.
     */
    boolean contains(double px, double py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    void onClick() {}

    abstract void render(class_332 ctx);
}
