// Stand-in for the news CMS web service and its sign-in (not served here): the endpoints the app calls, kept in memory.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

/**
 * Assets come from the feed files in stubs/data, users from users.json, the app profile from
 * profile.json. Device registrations, topic subscriptions, sign-in codes, asset lists and DMP
 * behaviour live in memory for the life of the server.
 */
final class NewsService {
    static final String WS = "/tncms/webservice/v1/";
    private static final Map<String, Set<String>> devices = new HashMap<>();
    private static final Map<String, JsonObject> signInCodes = new HashMap<>();
    private static final Map<String, Map<String, Set<String>>> assetLists = new HashMap<>();
    private static final Map<String, List<String>> behaviour = new HashMap<>();

    private NewsService() {
    }

    /** Every asset of the feed files, by uuid. */
    static Map<String, JsonObject> assets() throws IOException {
        Map<String, JsonObject> assets = new LinkedHashMap<>();
        try (Stream<Path> files = Files.list(LocalServer.DATA)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json"))::iterator) {
                collectAssets(LocalServer.readJson(file.getFileName().toString()), assets);
            }
        }
        return assets;
    }

    private static void collectAssets(JsonElement element, Map<String, JsonObject> assets) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(child -> collectAssets(child, assets));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("uuid") && object.has("title")) {
                assets.putIfAbsent(object.get("uuid").getAsString(), object);
            }
            object.entrySet().forEach(entry -> collectAssets(entry.getValue(), assets));
        }
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    /** An asset as the search, saved-list and get answers give it. */
    private static Map<String, Object> item(JsonObject asset) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", text(asset, "uuid"));
        item.put("title", text(asset, "title"));
        item.put("type", text(asset, "asset_type"));
        item.put("preview_url", text(asset, "thumbnail"));
        item.put("summary", text(asset, "summary"));
        item.put("update_time", text(asset, "pubDate"));
        item.put("url", text(asset, "url"));
        item.put("published", true);
        return item;
    }

    /** action register / token_refresh / subscribe / unsubscribe / topics, for a device token. */
    static synchronized void notification(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange);
        String token = params.getOrDefault("token", "");
        String topic = params.getOrDefault("topic", "");
        boolean success;
        switch (params.getOrDefault("action", "")) {
            case "register":
                success = !token.isEmpty() && !params.getOrDefault("profile", "").isEmpty();
                if (success) {
                    devices.putIfAbsent(token, new LinkedHashSet<>());
                }
                break;
            case "token_refresh":
                String newToken = params.getOrDefault("new_token", "");
                success = !newToken.isEmpty();
                if (success) {
                    Set<String> topics = devices.remove(params.getOrDefault("old_token", ""));
                    devices.put(newToken, topics != null ? topics : new LinkedHashSet<>());
                }
                break;
            case "subscribe":
                success = devices.containsKey(token) && !topic.isEmpty();
                if (success) {
                    devices.get(token).add(topic);
                }
                break;
            case "unsubscribe":
                success = devices.containsKey(token) && devices.get(token).remove(topic);
                break;
            case "topics":
                JsonArray topics = new JsonArray();
                for (JsonElement entry : profileTopics()) {
                    if (devices.getOrDefault(token, Collections.emptySet()).contains(text(entry.getAsJsonObject(), "id"))) {
                        topics.add(entry);
                    }
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("success", devices.containsKey(token));
                answer.add("topics", topics);
                LocalServer.json(exchange, 200, answer);
                return;
            default:
                LocalServer.json(exchange, 400, Map.of("success", false, "error", "unknown action"));
                return;
        }
        LocalServer.json(exchange, 200, Map.of("success", success));
    }

    /** The notification topics of every version of profile.json. */
    private static JsonArray profileTopics() throws IOException {
        JsonArray topics = new JsonArray();
        for (Map.Entry<String, JsonElement> version : LocalServer.readJson("profile.json").getAsJsonObject().getAsJsonObject("profiles").entrySet()) {
            topics.addAll(version.getValue().getAsJsonObject().getAsJsonObject("notification").getAsJsonArray("topics"));
        }
        return topics;
    }

    /** profile.json for the profile id it names; null (after a 404) for any other id. */
    private static JsonObject profileFile(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject profile = LocalServer.readJson("profile.json").getAsJsonObject();
        if (!text(profile, "id").equals(params.get("id"))) {
            LocalServer.json(exchange, 404, Map.of("error", "unknown profile"));
            return null;
        }
        return profile;
    }

    static void profileVersions(HttpExchange exchange) throws IOException {
        JsonObject profile = profileFile(exchange, LocalServer.params(exchange));
        if (profile != null) {
            JsonObject answer = new JsonObject();
            answer.add("results", profile.get("versions"));
            LocalServer.json(exchange, 200, answer);
        }
    }

    static void profile(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange);
        JsonObject profile = profileFile(exchange, params);
        if (profile == null) {
            return;
        }
        String wanted = params.getOrDefault("version", "");
        for (JsonElement listed : profile.getAsJsonArray("versions")) {
            // no version picked yet (a fresh install): the active one
            if (wanted.isEmpty() && listed.getAsJsonObject().get("active").getAsBoolean()) {
                wanted = listed.getAsJsonObject().get("version").getAsString();
            }
        }
        JsonElement version = profile.getAsJsonObject("profiles").get(wanted);
        if (version == null) {
            LocalServer.json(exchange, 404, Map.of("error", "unknown profile version"));
        } else {
            LocalServer.json(exchange, 200, version);
        }
    }

    /**
     * A receipt is good when it names a product of the profile's platform and the store paid it:
     * no store runs here, so only a receipt a test itself lists in the system property
     * "localserver.paidReceipts" counts as paid.
     */
    static void purchase(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange);
        JsonObject profile = profileFile(exchange, params);
        if (profile == null) {
            return;
        }
        boolean known = false;
        for (Map.Entry<String, JsonElement> version : profile.getAsJsonObject("profiles").entrySet()) {
            JsonElement products = version.getValue().getAsJsonObject().getAsJsonObject("platforms")
                    .getAsJsonObject("android").get("product_ids");
            known |= products.getAsJsonArray().contains(new JsonPrimitive(params.getOrDefault("product_id", "")));
        }
        boolean success = known && "verify".equals(params.get("action")) && !params.getOrDefault("receipt", "").isEmpty()
                && List.of(System.getProperty("localserver.paidReceipts", "").split(",")).contains(params.get("receipt"));
        LocalServer.json(exchange, 200, Map.of("success", success));
    }

    /** assetlist/add_asset, remove_asset, get_lists, get_assets for a user. */
    static synchronized void assetList(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange);
        String user = params.getOrDefault("user", "");
        String list = params.getOrDefault("list", "");
        String asset = params.getOrDefault("asset", "");
        Map<String, Set<String>> lists = assetLists.computeIfAbsent(user, key -> new LinkedHashMap<>());
        String operation = exchange.getRequestURI().getPath().substring((WS + "assetlist/").length()).replace("/", "");
        if (user.isEmpty()) {
            LocalServer.json(exchange, 400, Map.of("success", false, "error", "no user"));
        } else if (operation.equals("add_asset")) {
            boolean success = !list.isEmpty() && assets().containsKey(asset);
            if (success) {
                lists.computeIfAbsent(list, key -> new LinkedHashSet<>()).add(asset);
            }
            LocalServer.json(exchange, 200, Map.of("success", success));
        } else if (operation.equals("remove_asset")) {
            boolean success = lists.containsKey(list) && lists.get(list).remove(asset);
            LocalServer.json(exchange, 200, Map.of("success", success));
        } else if (operation.equals("get_lists")) {
            LocalServer.json(exchange, 200, Map.of("success", true, "results", new ArrayList<>(lists.keySet())));
        } else if (operation.equals("get_assets")) {
            Map<String, JsonObject> assets = assets();
            List<Object> results = new ArrayList<>();
            for (String id : lists.getOrDefault(list, Collections.emptySet())) {
                results.add(item(assets.get(id)));
            }
            LocalServer.json(exchange, 200, Map.of("success", lists.containsKey(list), "results", results));
        } else {
            LocalServer.json(exchange, 404, Map.of("error", "unknown operation"));
        }
    }

    /** dmp/behavior records the user's query values; the answer is a JSON string. */
    static synchronized void dmp(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange);
        String user = params.getOrDefault("user_id", "");
        if (!exchange.getRequestURI().getPath().endsWith("/behavior/") || user.isEmpty()) {
            LocalServer.json(exchange, 400, Map.of("error", "bad request"));
            return;
        }
        params.forEach((key, value) -> behaviour.computeIfAbsent(user, k -> new ArrayList<>()).add(key + "=" + value));
        LocalServer.json(exchange, 200, "recorded");
    }

    /**
     * The sign-in page: signs in the first user of users.json and sends the browser back to the
     * "return" address with a one-time code for user/get.
     */
    static synchronized void federatedLogin(HttpExchange exchange) throws IOException {
        String back = LocalServer.params(exchange).getOrDefault("return", "");
        String code = UUID.randomUUID().toString();
        signInCodes.put(code, LocalServer.readJson("users.json").getAsJsonArray().get(0).getAsJsonObject());
        exchange.getResponseHeaders().set("Location", back + (back.contains("?") ? "&" : "?") + "code=" + code);
        exchange.sendResponseHeaders(302, -1);
    }

    static synchronized void userGet(HttpExchange exchange) throws IOException {
        JsonObject user = signInCodes.get(LocalServer.params(exchange).getOrDefault("code", ""));
        if (user == null) {
            LocalServer.json(exchange, 401, Map.of("error", "invalid code"));
        } else {
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"id", "screen_name", "email"}) {
                answer.add(key, user.get(key));
            }
            LocalServer.json(exchange, 200, answer);
        }
    }

    /** Ends the sign-ins of the user with that e-mail; the answer is the JSON string "true" (the app checks for it). */
    static synchronized void userLogout(HttpExchange exchange) throws IOException {
        String email = LocalServer.params(exchange).getOrDefault("email", "");
        boolean known = signInCodes.values().removeIf(user -> text(user, "email").equalsIgnoreCase(email));
        LocalServer.json(exchange, known ? 200 : 404, known ? "true" : "not signed in");
    }

    /**
     * q: words to find in title, summary or keywords; k: a keyword; t: types (comma list); l: limit.
     */
    static void editorialSearch(HttpExchange exchange) throws IOException {
        Map<String, String> params = LocalServer.params(exchange);
        String query = params.getOrDefault("q", params.getOrDefault("k", "")).toLowerCase();
        String types = params.getOrDefault("t", "");
        int limit = Integer.parseInt(params.getOrDefault("l", "100"));
        List<Object> items = new ArrayList<>();
        for (JsonObject asset : assets().values()) {
            String words = (text(asset, "title") + " " + text(asset, "summary") + " " + text(asset, "keywords")).toLowerCase();
            boolean typeMatches = types.isEmpty() || List.of(types.split(",")).contains(text(asset, "asset_type"));
            if (items.size() < limit && typeMatches && !query.isBlank() && words.contains(query)) {
                items.add(item(asset));
            }
        }
        LocalServer.json(exchange, 200, Map.of("total", items.size(), "items", items));
    }

    static void editorialGet(HttpExchange exchange) throws IOException {
        JsonObject asset = assets().get(LocalServer.params(exchange).getOrDefault("id", ""));
        if (asset == null) {
            LocalServer.json(exchange, 404, Map.of("error", "no such asset"));
        } else {
            LocalServer.json(exchange, 200, item(asset));
        }
    }

    /** The article page the detail screen loads. */
    static void assetPage(HttpExchange exchange) throws IOException {
        String uuid = exchange.getRequestURI().getPath().substring("/tncms/asset/editorial/".length());
        JsonObject asset = assets().get(uuid);
        if (asset == null) {
            LocalServer.send(exchange, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String page = "<html><head><title>" + text(asset, "title") + "</title></head><body><h1>" + text(asset, "title")
                + "</h1><p>" + text(asset, "pubDate") + "</p><p>" + text(asset, "summary") + "</p></body></html>";
        LocalServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
