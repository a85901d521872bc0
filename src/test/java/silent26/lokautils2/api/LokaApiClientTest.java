package silent26.lokautils2.api;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import silent26.lokautils2.StandIn;
import standin.LokaApi;

class LokaApiClientTest extends StandIn {
    @Test
    void idFromSelfLinkAllianceFromEmbeddedListAndNamesAreACopy() {
        // A lower-case name padded with spaces still finds Marsh.
        TownDto marsh = LokaApiClient.findTownByName(" marsh ").join().orElseThrow();
        assertEquals("t08", marsh.id);
        assertEquals("Fen League", marsh.alliance.name);
        assertEquals(1, marsh.alliance.vuln);

        List<String> names = LokaApiClient.getAllTownNames().join();
        // Clearing the returned list must not shrink the list returned by the next call.
        names.clear();
        assertEquals(10, LokaApiClient.getAllTownNames().join().size());
    }

    @Test
    void notFoundAndBodyWithoutTownsGiveEmpty(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("empty.json"), "{}");
        // missing.json is answered with 404, and empty.json with the body {}; both must give an
        // empty result.
        for (Path towns : List.of(dir.resolve("missing.json"), dir.resolve("empty.json"))) {
            HttpServer api = LokaApi.start(towns);
            try {
                LokaApi.use(api);
                assertTrue(LokaApiClient.findTownByName("Harbor").join().isEmpty());
            } finally {
                api.stop(0);
                // Restored in finally so later tests in the same run still reach stubs/towns.json.
                LokaApi.use(API);
            }
        }
    }
}
