package standin;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Loka game server's web API, on 127.0.0.1 at a free port: GET
 * /towns/search/findAll answers with the bytes of the given towns JSON file; any other request,
 * or a missing file, gets 404.
 */
public final class LokaApi {
    private LokaApi() {}

    public static HttpServer start(Path towns) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().equals("/towns/search/findAll")
                    && Files.isRegularFile(towns);
            byte[] body = found ? Files.readAllBytes(towns) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The address that LokaApiClient reads from the system property lokautils2.api. */
    public static void use(HttpServer server) {
        System.setProperty("lokautils2.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }
}
