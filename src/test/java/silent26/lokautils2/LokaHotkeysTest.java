package silent26.lokautils2;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;
import silent26.lokautils2.ui.FishingSessionScreen;
import silent26.lokautils2.ui.TownSearchScreen;

class LokaHotkeysTest extends StandIn {
    @Test
    void hotkeysOpenOneScreenEachOnlyInAWorld() {
        class_310 mc = class_310.method_1551();
        mc.method_1507(null);
        mc.field_1724 = null;
        class_304.press(GLFW.GLFW_KEY_I);
        mc.tick();
        assertNull(mc.field_1755);

        mc.field_1724 = new class_746();
        mc.tick(); // the press from outside the world is handled now
        // The tick after joining may have opened a screen, so this clears it before O is tested.
        mc.method_1507(null);
        class_304.press(GLFW.GLFW_KEY_O);
        mc.tick();
        assertInstanceOf(FishingSessionScreen.class, mc.field_1755);

        mc.method_1507(null);
        class_304.press(GLFW.GLFW_KEY_I);
        class_304.press(GLFW.GLFW_KEY_I);
        mc.tick();
        class_437 town = mc.field_1755;
        assertInstanceOf(TownSearchScreen.class, town);
        // This press is counted while the screen is already open, and it must not replace that
        // instance.
        class_304.press(GLFW.GLFW_KEY_I);
        mc.tick();
        assertSame(town, mc.field_1755);
        // Leaves the singleton client with no screen for the tests that follow.
        mc.method_1507(null);
    }
}
