// Stand-in for the object-storage service (Aliyun OSS) that ImageUploader uploads to, which can't be had here: a small HTTP server on this machine.
package storage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the bytes of each PUT under its path, path-style "/bucket/key" as the SDK sends it to an IP endpoint
 * ({@link #objects} is keyed "bucket/key"); answers 200 with the ETag the SDK reads, or 403 with an OSS error body
 * while {@link #refuseUploads} is set; serves GET of what it holds.
 */
public class ObjectStorageServer {
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    public volatile boolean refuseUploads;
    private final HttpServer server;

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public ObjectStorageServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The endpoint to set as ConfigManager.endpoint, e.g. http://127.0.0.1:40123 */
    public String endpoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String key = URLDecoder.decode(exchange.getRequestURI().getRawPath().substring(1), "UTF-8");
        String method = exchange.getRequestMethod();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if ("PUT".equals(method) && !refuseUploads) {
            objects.put(key, body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
            reply(exchange, 200, new byte[0]);
        } else if ("PUT".equals(method)) {
            reply(exchange, 403, error("AccessDenied", "Uploads are refused."));
        } else if ("GET".equals(method) && objects.containsKey(key)) {
            reply(exchange, 200, objects.get(key));
        } else {
            reply(exchange, 404, error("NoSuchKey", "The specified key does not exist."));
        }
    }

    private static byte[] error(String code, String message) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>local</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (status != 200) {
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
        }
        exchange.getResponseHeaders().set("x-oss-request-id", "local");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
