/*
 * Stand-in for the panel, the app's server (http://panel.example/api/ and the api url it hands out),
 * which can't be had here: a small HTTP server on loopback that answers from the data in panel.json.
 * The JVM's http.proxyHost/http.proxyPort point the app's calls at it, so the app's URLs stay.
 */
package panel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Panel {
    public final JsonObject data;
    private final HttpServer server;

    public Panel() throws IOException {
        data = JsonParser.parseString(Files.readString(Paths.get("stubs/panel/panel.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject application(String id) {
        for (JsonElement app : data.getAsJsonArray("applications")) {
            if (app.getAsJsonObject().get("id").getAsString().equals(id)) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject user(String uuid, String token) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            if (u.get("uuid").getAsString().equals(uuid) && u.has("api_token") && u.get("api_token").getAsString().equals(token)) {
                return u;
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        JsonObject answer = new JsonObject();
        int code = 404;
        if (path.equals("/api/config")) {
            JsonObject app = application(query.get("app_id"));
            if (app != null) {
                code = 200;
                boolean on = app.get("on").getAsBoolean();
                answer.addProperty("status", on ? 1 : 0);
                if (on) {
                    answer.add("api_url", app.get("api_url"));
                    answer.add("configs", app.get("configs"));
                } else {
                    answer.add("msg", app.get("msg"));
                }
            }
        } else if (path.equals("/api/v1/sort_configs")) {
            String uuid = exchange.getRequestHeaders().getFirst("uuid");
            String device = exchange.getRequestHeaders().getFirst("device_id");
            JsonObject user = uuid == null ? null : user(uuid, exchange.getRequestHeaders().getFirst("api_token"));
            if (uuid != null && (user == null || user.get("blocked").getAsBoolean())) {
                code = 401;
            } else if (uuid != null && data.getAsJsonArray("removed_devices").contains(new JsonPrimitive(device))) {
                code = 409;
            } else {
                code = 200;
                JsonObject general = new JsonObject();
                general.add("privacy_status", data.get("rules_url"));
                JsonObject settings = new JsonObject();
                settings.add("general", general);
                answer.add("settings", settings);
            }
        } else if (path.equals("/api/v1/logout") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> fields = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            JsonObject user = user(fields.get("uuid"), fields.get("api_key"));
            code = 401;
            if (user != null) {
                code = 201;
                user.remove("api_token");
                answer.addProperty("status", 1);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }
}
