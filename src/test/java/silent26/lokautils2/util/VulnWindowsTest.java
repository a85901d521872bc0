/*
 * Checks estWindow at both ends and the middle of 1..24, and just outside that range.
 */
package silent26.lokautils2.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VulnWindowsTest {
    @Test
    void windowStartsAt9pmAndMovesOneHourAnIndex() {
        assertEquals("9pm-5am", VulnWindows.estWindow(1));
        // (20 + 4) % 24 = 0 gives 12am, and 0 + 8 gives 8am.
        assertEquals("12am-8am", VulnWindows.estWindow(4));
        assertEquals("12pm-8pm", VulnWindows.estWindow(16));
        assertEquals("8pm-4am", VulnWindows.estWindow(24));
        assertEquals("—", VulnWindows.estWindow(0));
        assertEquals("—", VulnWindows.estWindow(25));
    }
}
