/*
 * Opens a connection to the fixed URL and writes a JSON body as UTF-8 when one is given. It
 * rejects statuses outside 2xx, reads the whole answer as UTF-8 into body and disconnects in every
 * case. getString returns the GET body, while post returns this object, so the caller reads body
 * from it.
 */
package com.elviza.android.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP exchange; the answer body is kept in body. A status other than 2xx throws IOException.
 */
class HttpMessage {

    /**
     * The same limit applies to connecting and to each read wait, ten seconds apiece.
     */
    private static final int TIMEOUT_MS = 10_000;
    private final String url;
    String body;

    HttpMessage(String url) {
        this.url = url;
    }

    String getString() throws IOException {
        return send("GET", null).body;
    }

    HttpMessage post(String json) throws IOException {
        return send("POST", json);
    }

    private HttpMessage send(String method, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (json != null) {
                // Only a non-null body switches the request to output mode; a GET sends nothing.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // For example, 204 passes while 304 or 404 throw, and body then keeps whatever it held
            // before.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                body = bytes.toString("UTF-8");
            }
            return this;
        } finally {
            // This runs both on success and when any IOException is thrown.
            connection.disconnect();
        }
    }
}
