package silent26.lokautils2;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import silent26.lokautils2.ui.FishingSessionScreen;
import silent26.lokautils2.ui.TownSearchScreen;

@Environment(EnvType.CLIENT)
public class LokaHotkeys implements ClientModInitializer {
    private static class_304 townSearchKey;
    private static class_304 fishingSessionKey;

    // Dedicated category so keys are grouped in Controls → Key Binds
    private static final class_304.class_11900 LOKAUTILS2_CATEGORY =
            class_304.class_11900.method_74698(class_2960.method_60655("lokautils2", "category"));

    @Override
    public void onInitializeClient() {
        townSearchKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lokautils2.town_search",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_I,
                LOKAUTILS2_CATEGORY
        ));

        fishingSessionKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.lokautils2.fishing_session",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_O,
                LOKAUTILS2_CATEGORY
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // On ticks where field_1724 is null, neither key is polled, so method_1436 is not
            // called for them on those ticks.
            if (client.field_1724 == null) return;

            // Loops while method_1436 keeps returning true, so every press reported this tick is
            // handled. The instanceof check skips opening when the current screen is already a
            // TownSearchScreen.
            while (townSearchKey.method_1436()) {
                // avoid stacking multiple screens if already inside one
                if (!(client.field_1755 instanceof TownSearchScreen)) {
                    client.method_1507(new TownSearchScreen());
                }
            }

            while (fishingSessionKey.method_1436()) {
                // The same guard applies for the fishing screen. This loop always runs after the
                // town search loop within one tick.
                if (!(client.field_1755 instanceof FishingSessionScreen)) {
                    client.method_1507(new FishingSessionScreen());
                }
            }
        });
    }
}
