package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/**
 * Stand-in for the Minecraft client (MinecraftClient): the one instance, its player, the open
 * screen, and a tick that runs the tasks queued for the client thread, then END_CLIENT_TICK.
 */
public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    /** The player; null outside a world. */
    public class_746 field_1724;
    /** The open screen, or null. */
    public class_437 field_1755;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen == null) return;
        screen.field_22789 = 400;
        screen.field_22790 = 240;
        screen.field_22793 = new class_327();
        screen.method_25426();
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
