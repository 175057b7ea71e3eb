/*
 * Stand-in for the app's REST backend, which cannot be had here: a small HTTP server on 127.0.0.1
 * that answers every call of helpers.api.LenguasApi under /api/v1/ (Backend does the work, with
 * its state in memory and its content from backend/content.json), the placeholder media those
 * answers name under /media/, and the avatars of LenguasRepository.getAvatarUrl under /avatars/.
 * The app reaches it when the system property "lenguas.server" holds url() (see ApiSettings).
 */
package bo.oei.xinka.lenguas.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BackendServer {

    private final HttpServer http;
    private final Backend backend = new Backend();
    private final Gson gson = new Gson();
    private boolean recordings = true;
    private String refused;

    private BackendServer(HttpServer http) {
        this.http = http;
    }

    /**
     * Starts a server on 127.0.0.1 with fresh state; port 0 takes a free port.
     */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer server = new BackendServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    /**
     * The server's address, for example http://127.0.0.1:8080/
     */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Every token issued so far expires now, as it would once its hour has passed.
     */
    public synchronized void expireTokens() {
        backend.expireTokens();
    }

    /**
     * Whether the words' recordings are served; without them each answers 404, as a lost file would.
     */
    public synchronized void serveRecordings(boolean serve) {
        recordings = serve;
    }

    /**
     * Every session ends, as when the server signs everyone out: no token of theirs is renewed.
     */
    public synchronized void endSessions() {
        backend.endSessions();
    }

    /**
     * Every course is withdrawn: the course lists answer empty.
     */
    public synchronized void withdrawCourses() {
        backend.withdrawCourses();
    }

    /**
     * From now on, calls whose path ends with pathEnd fail with a server error.
     */
    public synchronized void refuse(String pathEnd) {
        refused = pathEnd;
    }

    /**
     * The push tokens that the user's devices have registered, one per registration.
     */
    public synchronized List<String> devices(String email) {
        return backend.devices(email);
    }

    /**
     * Starts the server on the port given (8080 without one) and prints its address.
     */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Lenguas backend stand-in at " + server.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        try {
            if (refused != null && path.endsWith(refused)) throw new Backend.ApiError(500, "Refused", null);
            if (path.startsWith("/api/v1/")) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                String base = host == null ? url() : "http://" + host + "/";
                Object answer = backend.call(exchange.getRequestMethod(), path.substring(8),
                        query(exchange.getRequestURI().getRawQuery()), body(exchange),
                        exchange.getRequestHeaders().getFirst("Authorization"), base);
                send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("/media/(rect|circle|round)/[0-9a-f]{6}\\.png")) {
                send(exchange, 200, "image/png", Media.png(parts[2], parts[3].substring(0, 6)));
            } else if (recordings && path.matches("/media/audio/[^/]+\\.wav") && backend.pitch(parts[3].replace(".wav", "")) > 0) {
                send(exchange, 200, "audio/x-wav", Media.wav(backend.pitch(parts[3].replace(".wav", ""))));
            } else if (path.matches("/avatars/120/[^/]+\\.png")) {
                int hue = parts[3].hashCode() & 0xffffff;
                send(exchange, 200, "image/png", Media.png("circle", String.format("%06x", hue | 0x404040)));
            } else {
                throw new Backend.ApiError(404, "Not found", null);
            }
        } catch (Backend.ApiError e) {
            Map<String, Object> error = new HashMap<>();
            error.put("httpCode", e.code);
            error.put("message", e.getMessage());
            error.put("detail", e.detail);
            Map<String, Object> body = new HashMap<>();
            body.put("error", error);
            send(exchange, e.code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static JsonObject body(HttpExchange exchange) {
        try {
            JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
