package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's REST backend and its search service, on the loopback interface.
 * The state lives in memory and starts from the seed file; every answer is computed from it.
 *
 * Settings (Java system properties): backend.port (default 8089), backend.seed (default
 * stubs/backend/seed.json). The app reaches it with -Dapi.base.url=http://127.0.0.1:PORT/ and
 * -Dapi.search.url=http://127.0.0.1:PORT/search/.
 */
public final class StandInServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Store store;
    private final List<String> requests = new ArrayList<>();

    public StandInServer(int port, Store store) throws IOException {
        this.store = store;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.server.createContext("/", this::handle);
        this.server.setExecutor(Executors.newFixedThreadPool(4));
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The links the stand-in mailed to this address (password reset), oldest first. */
    public List<String> mails(String email) {
        synchronized (store) {
            return new ArrayList<>(store.mailbox.getOrDefault(email, List.of()));
        }
    }

    /** The requests received, as "METHOD /path?query", oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Moves the stand-in's clock on (pending orders move on with it). */
    public void advanceClock(java.time.Duration by) {
        store.clockShift += by.toMillis();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static StandInServer start(int port, Path seed) throws IOException {
        Store store = new Store(JsonParser.parseString(Files.readString(seed)).getAsJsonObject());
        StandInServer standIn = new StandInServer(port, store);
        standIn.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("backend.port", "8089"));
        Path seed = Path.of(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        StandInServer standIn = start(port, seed);
        System.out.println("Stand-in backend listening on http://127.0.0.1:" + standIn.port() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        synchronized (requests) {
            requests.add(request.method + " " + exchange.getRequestURI());
        }
        Response response;
        try {
            synchronized (store) {
                response = new Api(store, request).route();
            }
        } catch (Api.HttpError e) {
            response = Response.json(e.status, e.body);
        } catch (RuntimeException e) {
            JsonObject body = new JsonObject();
            body.addProperty("message", "Erreur interne : " + e);
            response = Response.json(500, body);
        }
        byte[] bytes = response.body == null ? new byte[0] : GSON.toJson(response.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (response.location != null) exchange.getResponseHeaders().set("Location", response.location);
        if (response.status == 204) {
            exchange.sendResponseHeaders(204, -1);
        } else {
            exchange.sendResponseHeaders(response.status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    /** One HTTP request: method, path parts, query and body (JSON or form). */
    static final class Request {
        final String method;
        final String path;
        final List<String> parts = new ArrayList<>();
        final Map<String, List<String>> query;
        final Map<String, List<String>> form;
        final JsonElement json;
        final String token;
        final String userId;
        /** The address the request came to, as paging links give it back. */
        final String base;

        Request(HttpExchange exchange) throws IOException {
            base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            method = exchange.getRequestMethod().toUpperCase();
            String rawPath = exchange.getRequestURI().getRawPath();
            String trimmed = rawPath.replaceAll("^/+|/+$", "");
            path = trimmed;
            for (String part : trimmed.split("/")) {
                if (!part.isEmpty()) parts.add(decode(part));
            }
            query = parse(exchange.getRequestURI().getRawQuery());
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            String body = new String(bytes, StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("application/x-www-form-urlencoded")) {
                form = parse(body);
                json = null;
            } else {
                form = new LinkedHashMap<>();
                json = body.isBlank() ? null : JsonParser.parseString(body);
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            token = authorization != null && authorization.startsWith("token ") ? authorization.substring(6).trim() : null;
            userId = exchange.getRequestHeaders().getFirst("X-user-id");
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        int intParam(String name, int fallback) {
            String value = param(name);
            try {
                return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        List<String> params(String name) {
            List<String> values = query.get(name);
            return values == null ? List.of() : values;
        }

        /** A body field, from the JSON object or the form. */
        String field(String name) {
            if (json != null && json.isJsonObject()) {
                JsonElement value = json.getAsJsonObject().get(name);
                return value == null || value.isJsonNull() ? null : (value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            List<String> values = form.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        List<String> fields(String name) {
            List<String> values = form.get(name);
            return values == null ? List.of() : values;
        }

        JsonObject object() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        private static Map<String, List<String>> parse(String raw) {
            Map<String, List<String>> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
            return map;
        }

        private static String decode(String value) {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        }
    }

    /** A status and a JSON body (null for an empty body). */
    static final class Response {
        final int status;
        final JsonElement body;

        private Response(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }

        static Response json(int status, JsonElement body) {
            return new Response(status, body);
        }

        static Response ok(JsonElement body) {
            return new Response(200, body);
        }

        static Response empty() {
            return new Response(204, null);
        }

        /** A redirect (a web page sending the browser on). */
        String location;

        static Response redirect(String url) {
            Response response = new Response(302, null);
            response.location = url;
            return response;
        }
    }
}
