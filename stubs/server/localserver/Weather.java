// Stand-in for the weather service (not served here): current conditions, alerts and forecasts by zip code.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/**
 * Answers from stubs/data/weather/ZIP.json ("current", "alerts", "hourly", "daily"). A zip code
 * with no file gets a 404 with an error message, as the service gives for an unknown zip.
 */
final class Weather {
    private Weather() {
    }

    static void current(HttpExchange exchange) throws IOException {
        JsonObject zip = zip(exchange, LocalServer.params(exchange));
        if (zip != null) {
            LocalServer.json(exchange, 200, zip.get("current"));
        }
    }

    static void alerts(HttpExchange exchange) throws IOException {
        JsonObject zip = zip(exchange, LocalServer.params(exchange));
        if (zip != null) {
            LocalServer.json(exchange, 200, zip.get("alerts"));
        }
    }

    /** type "hourly" or "daily"; period caps the number of entries. */
    static void forecast(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange);
        JsonObject zip = zip(exchange, params);
        if (zip == null) {
            return;
        }
        JsonArray entries = zip.getAsJsonArray(params.getOrDefault("type", ""));
        if (entries == null) {
            LocalServer.json(exchange, 400, Map.of("error", "unknown forecast type"));
            return;
        }
        int period = Integer.parseInt(params.getOrDefault("period", String.valueOf(entries.size())));
        JsonArray answer = new JsonArray();
        for (int i = 0; i < Math.min(period, entries.size()); i++) {
            answer.add(entries.get(i));
        }
        LocalServer.json(exchange, 200, answer);
    }

    private static JsonObject zip(HttpExchange exchange, Map<String, String> params) throws IOException {
        String zipCode = params.getOrDefault("zipcode", "");
        String name = "weather/" + zipCode + ".json";
        if (!zipCode.matches("\\d{5}") || !Files.isRegularFile(LocalServer.DATA.resolve(name))) {
            LocalServer.json(exchange, 404, Map.of("error", "No weather data for zip code '" + zipCode + "'"));
            return null;
        }
        return LocalServer.readJson(name).getAsJsonObject();
    }
}
