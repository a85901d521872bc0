package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_746;

/**
 * Stand-in for the Minecraft client with Fabric Loader, doing the game's part and no more: it
 * starts the Loka API stand-in on the towns file, loads the mod from fabric.mod.json, then takes
 * one command a line from standard input and runs a client tick after each.
 */
public final class Client {
    private Client() {}

    private static final String USAGE = "usage: join | leave | press I|O|ENTER|KP_ENTER|UP|DOWN|TAB|ESCAPE"
            + " | type TEXT | click X Y | wait MS | render [X Y]";

    // GLFW key codes: GLFW's class loads its native library, so its constants are copied here.
    private static final Map<String, Integer> KEYS = Map.of("I", 73, "O", 79, "ENTER", 257,
            "KP_ENTER", 335, "UP", 265, "DOWN", 264, "TAB", 258, "ESCAPE", 256);

    public static void main(String[] args) throws Exception {
        HttpServer api = start(Path.of(args.length > 0 ? args[0] : "stubs/towns.json"));
        run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        api.stop(0);
    }

    /** Starts the API stand-in, points the mod at it, and calls the mod's client entrypoints. */
    public static HttpServer start(Path towns) throws Exception {
        HttpServer api = LokaApi.start(towns);
        LokaApi.use(api);
        try (var json = new InputStreamReader(Client.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entry : JsonParser.parseReader(json).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        return api;
    }

    public static void run(BufferedReader in, PrintStream out) throws IOException, InterruptedException {
        class_310 mc = class_310.method_1551();
        class_437 shown = mc.field_1755;
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" +");
            class_437 screen = mc.field_1755;
            Integer key = w.length == 2 ? KEYS.get(w[1]) : null;
            int[] n = numbers(w);
            if (w[0].equals("join") && w.length == 1) mc.field_1724 = new class_746();
            else if (w[0].equals("leave") && w.length == 1) mc.field_1724 = null;
            else if (w[0].equals("press") && key != null) {
                if (screen != null) screen.method_25404(new class_11908(key));
                else class_304.press(key);
            } else if (w[0].equals("type") && w.length > 1) {
                if (screen != null) screen.typeText(line.trim().substring(5));
            } else if (w[0].equals("click") && n != null && n.length == 2) {
                if (screen != null) screen.method_25402(new class_11909(n[0], n[1]), false);
            } else if (w[0].equals("wait") && n != null && n.length == 1) {
                Thread.sleep(n[0]);
            } else if (w[0].equals("render") && n != null && n.length != 1 && n.length <= 2) {
                if (screen != null) {
                    class_332 ctx = new class_332();
                    screen.method_25394(ctx, n.length == 2 ? n[0] : -1, n.length == 2 ? n[1] : -1, 0f);
                    ctx.texts.forEach(out::println);
                }
            } else {
                out.println(USAGE);
            }
            mc.tick();
            if (mc.field_1755 != shown) {
                shown = mc.field_1755;
                out.println("screen: " + (shown == null ? "none" : shown.getClass().getSimpleName()));
            }
        }
    }

    /** The whole numbers after the command word, or null if any is not one. */
    private static int[] numbers(String[] w) {
        try {
            return Arrays.stream(w, 1, w.length).mapToInt(Integer::parseInt).toArray();
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
