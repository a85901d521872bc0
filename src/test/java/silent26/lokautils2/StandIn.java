package silent26.lokautils2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import net.minecraft.class_310;
import standin.Client;

/** Starts the stand-in client once per test run: the API stand-in on stubs/towns.json, then the mod. */
public abstract class StandIn {
    protected static final HttpServer API;

    static {
        try {
            API = Client.start(Path.of("stubs/towns.json"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Feeds the lines to the stand-in client, from no open screen, and returns what it prints. */
    protected static String run(String... lines) throws Exception {
        class_310.method_1551().method_1507(null);
        var out = new ByteArrayOutputStream();
        Client.run(new BufferedReader(new StringReader(String.join("\n", lines))),
                new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8);
    }
}
