// Stand-in for the ad server and geo lookup of the Elviza ad SDK (not served here): config, VAST, tracker and country.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * The config answers by api key from stubs/data/ads-config.json (an unknown key gets an error body
 * without partners); VAST documents are stubs/data/ads-vast-NAME.xml; the country comes from
 * stubs/data/ads-geo.json. Tracker hits are kept, one a line, in the system property
 * localserver.trackerHits, where tests read them (each test sandbox loads these classes anew).
 */
final class Ads {
    private Ads() {
    }

    /** POST /config/ with the SDK's JSON request ("apikey", "ad_unit", "size", ...). */
    static void config(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        String apiKey = request.has("apikey") ? request.get("apikey").getAsString() : "";
        JsonElement config = LocalServer.readJson("ads-config.json").getAsJsonObject().get(apiKey);
        LocalServer.json(exchange, 200, config != null ? config : LocalServer.GSON.toJsonTree(Map.of("error", "unknown apikey: " + apiKey)));
    }

    /** GET /vast/NAME.xml */
    static void vast(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/vast/".length());
        Path file = LocalServer.DATA.resolve("ads-vast-" + name).normalize();
        if (!file.startsWith(LocalServer.DATA) || !Files.isRegularFile(file)) {
            LocalServer.send(exchange, 404, "text/plain", ("no VAST " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        LocalServer.send(exchange, 200, "application/xml; charset=utf-8", Files.readAllBytes(file));
    }

    static synchronized void track(HttpExchange exchange) throws IOException {
        System.setProperty("localserver.trackerHits", System.getProperty("localserver.trackerHits", "") + exchange.getRequestURI() + "\n");
        LocalServer.send(exchange, 200, "text/plain", new byte[0]);
    }

    /** GET geo.example/location/ */
    static void location(HttpExchange exchange) throws IOException {
        LocalServer.json(exchange, 200, LocalServer.readJson("ads-geo.json"));
    }
}
