// Stand-in for the news CMS, its web service, the weather service and the image host (not served here): one local HTTPS server for every .example host the app calls.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1:443 for the hosts of stubs/hosts, which the JVM maps here through
 * -Djdk.net.hosts.file. Its key is the trust store the JVM is given (-Djavax.net.ssl.trustStore,
 * made by keytool at build time; Robolectric's Conscrypt is off, -Drobolectric.conscryptMode=OFF, as
 * the JDK's TLS server does not start beside it). Each path prefix has one handler in {@link #handlers()}; the
 * answers are built from the files in stubs/data.
 */
public final class LocalServer {
    static final Path DATA = Paths.get("stubs", "data");
    static final Gson GSON = new Gson();

    private LocalServer() {
    }

    /**
     * Path prefix -> handler (the longest matching prefix answers). Adding an endpoint is one line.
     */
    static Map<String, HttpHandler> handlers() {
        Map<String, HttpHandler> handlers = new LinkedHashMap<>();
        handlers.put("/zallerio/", LocalServer::dataFile); // main feed, topic feeds, live schedule, info pages
        handlers.put("/img/", LocalServer::image);
        handlers.put("/media/", Media::file); // feed videos and the live stream
        handlers.put("/current/", Weather::current);
        handlers.put("/alerts/", Weather::alerts);
        handlers.put("/forecast/", Weather::forecast);
        handlers.put("/tncms/asset/editorial/", NewsService::assetPage);
        handlers.put("/tncms/auth/federated/", NewsService::federatedLogin);
        handlers.put(NewsService.WS + "app/notification", NewsService::notification);
        handlers.put(NewsService.WS + "app/profile_versions/", NewsService::profileVersions);
        handlers.put(NewsService.WS + "app/profile/", NewsService::profile);
        handlers.put(NewsService.WS + "app/purchase", NewsService::purchase);
        handlers.put(NewsService.WS + "assetlist/", NewsService::assetList);
        handlers.put(NewsService.WS + "dmp/", NewsService::dmp);
        handlers.put(NewsService.WS + "user/get/", NewsService::userGet);
        handlers.put(NewsService.WS + "user/logout/", NewsService::userLogout);
        handlers.put(NewsService.WS + "editorial/search/", NewsService::editorialSearch);
        handlers.put(NewsService.WS + "editorial/get/", NewsService::editorialGet);
        // the ad SDK's config and geo endpoints go here
        handlers.put("/config/", Ads::config);
        handlers.put("/vast/", Ads::vast);
        handlers.put("/track", Ads::track);
        handlers.put("/location/", Ads::location);
        return handlers;
    }

    /**
     * Starts the server once per JVM. Test class loaders each load this class anew, so the
     * "started" mark is a system property; a port already bound by this JVM counts as started.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("localserver.started") != null) {
            return;
        }
        try {
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            handlers().forEach((path, handler) -> server.createContext(path, exchange -> {
                try {
                    handler.handle(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }));
            server.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "local-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.start();
        } catch (BindException e) {
            System.err.println("local server: 127.0.0.1:443 is taken, using the server already there");
        }
        System.setProperty("localserver.started", "true");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** stubs/data/NAME for /zallerio/NAME; 404 for a name that is not there or leaves stubs/data. */
    static void dataFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/zallerio/".length());
        // a test may answer a name with another data file: -Dlocalserver.file.NAME=OTHER
        Path file = DATA.resolve(System.getProperty("localserver.file." + name, name)).normalize();
        if (!file.startsWith(DATA) || !Files.isRegularFile(file)) {
            json(exchange, 404, Map.of("error", "not found: " + name));
            return;
        }
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".xml") ? "application/xml" : "text/html";
        send(exchange, 200, type + "; charset=utf-8", Files.readAllBytes(file));
    }

    /** A plain PNG placeholder, 320x180, its colour taken from the file name. */
    static void image(HttpExchange exchange) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((exchange.getRequestURI().getPath().hashCode() & 0xff) / 255f, 0.4f, 0.8f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    static JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(Files.readString(DATA.resolve(name)));
    }

    /** The query parameters, and for a form POST the body's fields too (URL-decoded). */
    static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + body).split("&")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2) {
                params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static void json(HttpExchange exchange, int code, Object body) throws IOException {
        String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
        send(exchange, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }
}
