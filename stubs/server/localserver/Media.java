// Stand-in for the video host (not served here): the feed's videos and the live stream of the schedule.
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * stubs/data/media/NAME for /media/NAME: a one-second MP4 and an HLS stream of one segment, made
 * with ffmpeg's test pattern. 404 for a name that is not there.
 */
final class Media {
    private static final Path MEDIA = LocalServer.DATA.resolve("media");

    private Media() {
    }

    static void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        Path file = MEDIA.resolve(name).normalize();
        if (!file.startsWith(MEDIA) || !Files.isRegularFile(file)) {
            LocalServer.json(exchange, 404, Map.of("error", "not found: " + name));
            return;
        }
        String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : name.endsWith(".ts") ? "video/mp2t" : "video/mp4";
        LocalServer.send(exchange, 200, type, Files.readAllBytes(file));
    }
}
