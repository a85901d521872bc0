/*
 * Each click of the one button either starts a session by recording the current time or stops it
 * by storing the elapsed length and clearing the start, then relabels the button from that new
 * state. Rendering reads the same static fields on every frame and draws a live count, the last
 * length, or a placeholder line.
 */
package silent26.lokautils2.ui;

import java.util.Locale;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Times one fishing session. The session lives in static fields, so it goes on while the screen
 * is closed and a new instance shows it.
 */
@Environment(EnvType.CLIENT)
public class FishingSessionScreen extends class_437 {
    // --- palette ---
    private static final int WHITE = 0xFFFFFFFF;

    // --- session state (shared by all instances) ---
    private static long startedAtMs = 0L;   // 0 while no session runs
    /**
     * Kept apart from startedAtMs so a stopped session can still be shown; a length of 0 is valid,
     * which is why -1 marks "none yet".
     */
    private static long lastLengthMs = -1L; // -1 until a session has ended

    private class_4185 toggleBtn;

    public FishingSessionScreen() {
        super(class_2561.method_30163("Loka – Fishing Session"));
    }

    @Override
    protected void method_25426() {
        // The label is read from the static state, so reopening the screen during a session shows
        // Stop; on a 400-wide screen the button spans x 150 to 250.
        this.toggleBtn = class_4185.method_46430(class_2561.method_43470(buttonLabel()), b -> toggle())
                .method_46434(this.field_22789 / 2 - 50, 80, 100, 20)
                .method_46431();
        this.method_37063(this.toggleBtn);
    }

    private void toggle() {
        long now = System.currentTimeMillis();
        if (startedAtMs == 0L) {
            startedAtMs = now;
        } else {
            // The length must be taken before startedAtMs is cleared, or it would be measured from
            // 0.
            lastLengthMs = now - startedAtMs;
            startedAtMs = 0L;
        }
        toggleBtn.method_25355(class_2561.method_43470(buttonLabel()));
    }

    private static String buttonLabel() { return startedAtMs == 0L ? "Start" : "Stop"; }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        // Background
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);
        // Drawn after the dimming fill, so the button sits on top of it.
        super.method_25394(ctx, mouseX, mouseY, delta);

        // Header
        ctx.method_25300(this.field_22793, "Fishing Session", this.field_22789 / 2, 42, WHITE);

        String line;
        if (startedAtMs != 0L) line = "Session: " + hms(System.currentTimeMillis() - startedAtMs);
        else if (lastLengthMs >= 0L) line = "Last session: " + hms(lastLengthMs);
        else line = "No session running.";
        ctx.method_25300(this.field_22793, line, this.field_22789 / 2, 64, WHITE);
    }

    private static String hms(long ms) {
        // Truncates to whole seconds and never wraps hours: 3,725,999 ms gives s = 3725, which
        // prints as 1:02:05.
        long s = ms / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    @Override
    public boolean method_25421() { return false; }
}
