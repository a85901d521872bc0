package silent26.lokautils2.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Static-only helper for the server's vulnerability windows: indexes 1 to 24, each 8 hours long,
 * window 1 at 9pm-5am US Eastern and each next index one hour later.
 */
@Environment(EnvType.CLIENT)
public final class VulnWindows {
    private VulnWindows() {}

    /** The window's span in EST, like "9pm-5am"; any index outside 1..24 gives "—". */
    public static String estWindow(int index) {
        if (index < 1 || index > 24) return "—";
        int start = (20 + index) % 24;
        return hour(start) + "-" + hour((start + 8) % 24);
    }

    private static String hour(int h) {
        return (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? "am" : "pm");
    }
}
