package silent26.lokautils2.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import silent26.lokautils2.StandIn;

class FishingSessionScreenTest extends StandIn {
    @Test
    void sessionRunsOnWhileClosedAndStops() throws Exception {
        // click 200 90 hits the button at x 150 to 250, y 80 to 100; its label is drawn at y 86.
        String out = run("join", "press O", "render", "click 200 90", "wait 1100",
                "press ESCAPE", "press O", "render", "click 200 90", "render");
        // Only the start is checked, since any lines after it do not matter here.
        assertTrue(out.startsWith("screen: FishingSessionScreen\n200 86 Start\n200 42 Fishing Session\n"
                + "200 64 No session running.\nscreen: none\nscreen: FishingSessionScreen\n"
                + "200 86 Stop\n200 42 Fishing Session\n200 64 Session: 0:00:01\n"
                + "200 86 Start\n200 42 Fishing Session\n200 64 Last session: 0:00:01\n"), out);
    }
}
