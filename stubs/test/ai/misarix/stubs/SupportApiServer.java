// Stand-in for the support REST API (api.misarix.ai): a small HTTP server on 127.0.0.1 that
// issues tokens on identify, keeps rev users, push devices and published events from the
// requests, and answers the SDK's POST calls with what it holds.
package ai.misarix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SupportApiServer {
    /** Seconds a token stays valid. */
    public volatile long tokenLifetimeSeconds = 3600;
    /** Every request body by path, in order. */
    public final List<String[]> requests = new CopyOnWriteArrayList<>();
    /** Rev user by token. */
    public final Map<String, JSONObject> usersByToken = new ConcurrentHashMap<>();
    /** Registered push token by device id. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();

    private final HttpServer server;

    public SupportApiServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public int count(String path) {
        int n = 0;
        for (String[] r : requests) if (r[0].equals(path)) n++;
        return n;
    }

    public JSONObject last(String path) throws JSONException {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i)[0].equals(path)) return new JSONObject(requests.get(i)[1]);
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new String[]{path, body});
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        try {
            JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, new JSONObject().put("message", "POST only"));
                return;
            }
            if (path.equals("internal/rev-users.identify")) {
                identify(exchange, in);
                return;
            }
            JSONObject user = token == null ? null : usersByToken.get(token);
            if (user == null) {
                reply(exchange, 401, new JSONObject().put("message", "unauthenticated"));
                return;
            }
            switch (path) {
                case "internal/rev-users.self.get":
                    reply(exchange, 200, new JSONObject().put("rev_user", user));
                    break;
                case "internal/plug-settings.get":
                    reply(exchange, 200, new JSONObject().put("setting", new JSONObject()
                            .put("id", in.getString("id"))
                            .put("name", "support")
                            .put("status", "active")
                            .put("integration_keys", new JSONArray())
                            .put("observability", new JSONObject().put("app_id", in.getString("id")).put("enabled", true))));
                    break;
                case "internal/push-devices.register":
                    devices.put(in.getString("device_id"), in.getString("token"));
                    reply(exchange, 200, new JSONObject());
                    break;
                case "internal/push-devices.unregister":
                    int status = devices.remove(in.getString("device_id")) != null ? 200 : 404;
                    reply(exchange, status, new JSONObject());
                    break;
                case "internal/track-events.publish":
                    JSONArray list = in.getJSONArray("events_list");
                    for (int i = 0; i < list.length(); i++) events.add(list.getJSONObject(i));
                    reply(exchange, 200, new JSONObject());
                    break;
                default:
                    reply(exchange, 404, new JSONObject().put("message", "no such endpoint"));
            }
        } catch (JSONException e) {
            reply(exchange, 400, new JSONObject(Map.of("message", String.valueOf(e.getMessage()))));
        } catch (RuntimeException e) {
            reply(exchange, 500, new JSONObject(Map.of("message", String.valueOf(e))));
        }
    }

    private void identify(HttpExchange exchange, JSONObject in) throws IOException, JSONException {
        String userRef = in.optString("user_ref", "");
        if (in.optString("setting_id", "").isEmpty()) {
            reply(exchange, 400, new JSONObject().put("message", "setting_id is required"));
            return;
        }
        // One rev user per user_ref and app; an anonymous identify without user_ref gets its own.
        String key = in.getString("setting_id") + "/" + (userRef.isEmpty() ? UUID.randomUUID() : userRef);
        JSONObject user = null;
        for (JSONObject u : usersByToken.values()) {
            if (key.equals(u.optString("external_uid"))) user = u;
        }
        if (user == null) {
            user = new JSONObject()
                    .put("id", "revu-" + UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)))
                    .put("rev_oid", in.has("org_ref") && !in.isNull("org_ref") ? "revo-" + in.getString("org_ref") : "revo-default")
                    .put("external_uid", key);
        }
        JSONObject traits = in.optJSONObject("user_traits");
        if (traits != null) {
            if (traits.has("display_name")) user.put("display_name", traits.get("display_name"));
            if (traits.has("custom_fields")) user.put("custom_fields", traits.get("custom_fields"));
        }
        String token = "tok-" + UUID.randomUUID();
        usersByToken.put(token, user);
        long expiresAt = System.currentTimeMillis() / 1000 + tokenLifetimeSeconds;
        reply(exchange, 200, new JSONObject().put("token", token).put("expires_in", expiresAt));
    }

    private static void reply(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
