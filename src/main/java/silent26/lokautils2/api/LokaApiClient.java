/*
 * Fetches town data from a web API with asynchronous HTTP GETs and turns the JSON into TownDto and
 * AllianceDto values. Both public methods request the same listing: up to 200 towns via the size
 * parameter, with the base URL overridable by the lokautils2.api system property. Both read its
 * _embedded.towns array. One returns the first town whose name matches case-insensitively; the
 * other collects every name into a static cache shared by all callers for ten minutes. A non-2xx
 * status, malformed JSON or a network error becomes an empty result, so the returned futures
 * complete normally.
 */
package silent26.lokautils2.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class LokaApiClient {
    private LokaApiClient() {}

    /**
     * One client instance serves every request from both methods.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder().build();

    // -------- Names cache (TTL 10 min) --------
    private static volatile List<String> CACHED_TOWN_NAMES = null;
    /**
     * Both cache fields are volatile, so a list stored on the HTTP completion thread is visible to
     * later callers on other threads.
     */
    private static volatile long CACHED_AT_MS = 0L;
    /**
     * 10 * 60 * 1000 = 600000 ms.
     */
    private static final long CACHE_TTL_MS = 10 * 60 * 1000L;

    // ---------- Search: explicit method that maps camelCase -> DTO ----------
    public static CompletableFuture<Optional<TownDto>> findTownByName(String name) {
        // Null or whitespace-only input completes immediately with an empty Optional and sends no
        // request. Surrounding spaces are dropped before matching.
        final String q = (name == null) ? "" : name.trim();
        if (q.isEmpty()) return CompletableFuture.completedFuture(Optional.empty());

        // Matching happens on the client, so only towns within this single response of at most 200
        // entries can be found.
        var uri = URI.create(System.getProperty("lokautils2.api", "https://api.lokamc.com") + "/towns/search/findAll?size=200");
        var req = HttpRequest.newBuilder()
                .GET()
                .uri(uri)
                .header("Accept", "application/json")
                .build();

        return HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .<Optional<TownDto>>thenApply(resp -> {
                    // Integer division keeps only the status class: 200 and 204 give 2 and
                    // continue, while 404 gives 4 and yields empty.
                    if (resp.statusCode() / 100 != 2) return Optional.empty();
                    try {
                        // A non-object root, or a non-number in a field read with optDouble,
                        // throws here and is caught below as an empty result.
                        JsonObject root = JsonParser.parseString(resp.body()).getAsJsonObject();
                        JsonObject embedded = root.getAsJsonObject("_embedded");
                        if (embedded == null) return Optional.empty();
                        JsonArray towns = embedded.getAsJsonArray("towns");
                        if (towns == null) return Optional.empty();

                        for (JsonElement el : towns) {
                            JsonObject o = el.getAsJsonObject();
                            String tName = optString(o, "name");
                            // The first case-insensitive match wins, so "oakridge" finds
                            // "OakRidge".
                            if (tName != null && tName.equalsIgnoreCase(q)) {
                                // ---- Town ID (prefer field; else parse from self link) ----
                                String id = optString(o, "id");
                                // For an href ending in "/towns/42" the id becomes "42". An href
                                // ending in a slash, or with no self link, leaves id null.
                                if (id == null) {
                                    String href = optLinkHref(o, "self");
                                    if (href != null) {
                                        int slash = href.lastIndexOf('/');
                                        if (slash >= 0 && slash + 1 < href.length()) {
                                            id = href.substring(slash + 1);
                                        }
                                    }
                                }

                                // ---- Base town fields ----
                                String world        = optString(o, "world"); // continent
                                // Absent fields read as 0 through optDouble, and rounding turns
                                // 4.6 into level 5.
                                int level           = (int)Math.round(optDouble(o, "townLevel"));
                                double strength     = optDouble(o, "strength");
                                // Reads false when the field is absent.
                                boolean recruiting  = optBool(o, "recruiting");
                                int vuln            = (int)Math.round(optDouble(o, "vulnerabilityWindow"));
                                double bb           = optDouble(o, "bbStrength");

                                // ---- Alliance object if embedded/inline ----
                                AllianceDto alliance = parseAllianceInline(o);

                                return Optional.of(new TownDto(
                                        id,
                                        tName,
                                        world,
                                        level,
                                        strength,
                                        recruiting,
                                        vuln,
                                        bb,
                                        alliance
                                ));
                            }
                        }
                        return Optional.empty();
                    } catch (Throwable t) {
                        return Optional.empty();
                    }
                })
                .exceptionally(ex -> Optional.empty());
    }

    // ---------- Names (cached) ----------
    public static CompletableFuture<List<String>> getAllTownNames() {
        // TTL cache
        var cached = CACHED_TOWN_NAMES;
        // While CACHED_AT_MS is still 0 the age is huge, but the null check on cached already
        // forces the first fetch.
        long age = System.currentTimeMillis() - CACHED_AT_MS;
        if (cached != null && age < CACHE_TTL_MS) {
            // A copy is handed out so callers cannot change the cached list.
            return CompletableFuture.completedFuture(new ArrayList<>(cached));
        }

        var uri = URI.create(System.getProperty("lokautils2.api", "https://api.lokamc.com") + "/towns/search/findAll?size=200");
        var req = HttpRequest.newBuilder()
                .GET()
                .uri(uri)
                .header("Accept", "application/json")
                .build();

        return HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                .<List<String>>thenApply(resp -> {
                    // A non-2xx response returns empty without touching the cache, so the next
                    // call fetches again.
                    if (resp.statusCode() / 100 != 2) return Collections.emptyList();
                    List<String> names = new ArrayList<>();
                    try {
                        JsonObject root = JsonParser.parseString(resp.body()).getAsJsonObject();
                        JsonObject embedded = root.getAsJsonObject("_embedded");
                        if (embedded == null) return Collections.emptyList();
                        JsonArray towns = embedded.getAsJsonArray("towns");
                        if (towns == null) return Collections.emptyList();
                        for (JsonElement el : towns) {
                            JsonObject o = el.getAsJsonObject();
                            String nm = optString(o, "name");
                            // Entries with a missing or empty name are skipped. Duplicate names
                            // are kept.
                            if (nm != null && !nm.isEmpty()) names.add(nm);
                        }
                    } catch (Throwable ignored) {}
                    // update cache
                    CACHED_TOWN_NAMES = new ArrayList<>(names);
                    // The timestamp is set right after the list is stored. If parsing throws
                    // midway, the names read up to that point are still cached and returned,
                    // possibly an empty list.
                    CACHED_AT_MS = System.currentTimeMillis();
                    return names;
                })
                .exceptionally(ex -> Collections.emptyList());
    }

    // ---------- JSON helpers ----------
    private static String optString(JsonObject o, String k) {
        // Yields null for a null object, an absent key, or a non-primitive value such as a JSON
        // null, array or object. A numeric value comes back in its string form.
        return (o != null && o.has(k) && o.get(k).isJsonPrimitive()) ? o.get(k).getAsString() : null;
    }
    private static double optDouble(JsonObject o, String k) {
        // Defaults to 0.0, which callers cannot tell apart from a real zero.
        return (o != null && o.has(k) && o.get(k).isJsonPrimitive()) ? o.get(k).getAsDouble() : 0.0;
    }
    private static boolean optBool(JsonObject o, String k) {
        // True only when the key holds a primitive that reads as true.
        return (o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean());
    }

    /**
     * Walks town._links.<rel>.href and returns null at the first missing step. getAsJsonObject
     * throws if a member is not an object, and that is caught.
     */
    private static String optLinkHref(JsonObject town, String rel) {
        if (town == null || !town.has("_links")) return null;
        try {
            JsonObject links = town.getAsJsonObject("_links");
            if (links == null) return null;
            JsonObject link = links.getAsJsonObject(rel);
            if (link == null) return null;
            return optString(link, "href");
        } catch (Throwable ignored) {
            return null;
        }
    }

    // Parse alliance inline if present (top-level "alliance" or _embedded.alliance[s])
    private static AllianceDto parseAllianceInline(JsonObject town) {
        // Lookup order is a top-level alliance object, then _embedded.alliance, then the first
        // element of _embedded.alliances. The first one found wins.
        if (town == null) return null;

        if (town.has("alliance") && town.get("alliance").isJsonObject()) {
            return toAlliance(town.getAsJsonObject("alliance"));
        }
        if (town.has("_embedded") && town.get("_embedded").isJsonObject()) {
            JsonObject emb = town.getAsJsonObject("_embedded");
            if (emb.has("alliance") && emb.get("alliance").isJsonObject()) {
                return toAlliance(emb.getAsJsonObject("alliance"));
            }
            if (emb.has("alliances") && emb.get("alliances").isJsonArray()) {
                JsonArray arr = emb.getAsJsonArray("alliances");
                // Only the first entry of the alliances array is used; any others are ignored.
                if (arr.size() > 0 && arr.get(0).isJsonObject()) {
                    return toAlliance(arr.get(0).getAsJsonObject());
                }
            }
        }
        return null;
    }

    private static AllianceDto toAlliance(JsonObject a) {
        // Missing numbers become 0 through optDouble. An alliance without a name is dropped to
        // null, so the screen falls back to the town's own values.
        if (a == null) return null;
        String id   = optString(a, "id");
        String name = optString(a, "name");
        int vuln    = (int)Math.round(optDouble(a, "vulnerabilityWindow"));
        double str  = optDouble(a, "strength");
        if (name == null) return null;
        return new AllianceDto(id, name, vuln, str);
    }
}
