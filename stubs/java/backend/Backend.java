package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the shop's REST/JSON backend, which cannot be had here: a small working replacement
 * on 127.0.0.1 that serves the paths the app calls (res/values/strings_k.xml and app/api) over an
 * in-memory store seeded from stubs/java/backend/seed.json. The port comes from url_backend in
 * res/raw/testshop, or the system property backend.port. Start it with {@link #start()}.
 */
public final class Backend {
    /** A handler answers with a JSON value (null for an empty body) or throws {@link Fail}. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** An error answer: the HTTP status and its JSON body. */
    static final class Fail extends RuntimeException {
        final int status;
        final JsonObject body;

        Fail(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    private record Route(String method, Pattern pattern, Handler handler) {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String API_PREFIX = "rest/v2/";
    private static HttpServer server;
    private static int port;

    private final List<Route> routes = new ArrayList<>();
    final Store store;

    Backend(Store store) {
        this.store = store;
        Routes.register(this);
    }

    /** Starts the server once; later calls return at once. Returns the base URL. */
    public static synchronized String start() {
        if (server == null) {
            try {
                port = Integer.parseInt(System.getProperty("backend.port", String.valueOf(portFromTestshop())));
                Backend backend = new Backend(Store.load(seed()));
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
                s.createContext("/", backend::serve);
                s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "backend");
                    t.setDaemon(true);
                    return t;
                }));
                s.start();
                server = s;
            } catch (java.net.BindException e) {
                // another build on this machine runs the stand-in on the port already; use that one
                System.out.println("backend: port " + port + " is taken, using the server that holds it");
            } catch (IOException e) {
                throw new IllegalStateException("backend cannot start on port " + port, e);
            }
        }
        return "http://127.0.0.1:" + port + "/";
    }

    /** The port of url_backend in res/raw/testshop. */
    private static int portFromTestshop() throws IOException {
        JsonObject testshop = JsonParser.parseString(Files.readString(Path.of("src/main/res/raw/testshop"))).getAsJsonObject();
        return URI.create(testshop.getAsJsonObject("testshop").get("url_backend").getAsString()).getPort();
    }

    private static String seed() throws IOException {
        return Files.readString(seedFile());
    }

    private static Path seedFile() {
        return Path.of(System.getProperty("backend.seed", "stubs/java/backend/seed.json"));
    }

    /** A data file that lies beside the seed, such as a placeholder photo. */
    static byte[] file(String name) throws IOException {
        return Files.readAllBytes(seedFile().resolveSibling(name));
    }

    void on(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Req req = new Req(exchange, store);
            answer = dispatch(req);
            if (answer instanceof byte[] bytes) {
                exchange.getResponseHeaders().set("Content-Type", bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G' ? "image/png" : bytes.length > 7 && bytes[4] == 'f' && bytes[5] == 't' && bytes[6] == 'y' && bytes[7] == 'p' ? "video/mp4" : "application/pdf");
                send(exchange, 200, bytes);
                return;
            }
        } catch (Fail fail) {
            status = fail.status;
            answer = fail.body;
        } catch (Exception e) {
            status = 500;
            answer = errors("ServerError", String.valueOf(e));
        }
        String text = answer == null ? "" : answer instanceof String s ? s : GSON.toJson(answer);
        exchange.getResponseHeaders().set("Content-Type", text.startsWith("<!DOCTYPE html>") ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object dispatch(Req req) throws Exception {
        String path = req.path;
        if (path.startsWith(API_PREFIX)) {
            path = path.substring(API_PREFIX.length());
            // the segment after the prefix is the locale code unless it is a resource root
            int slash = path.indexOf('/');
            String first = slash < 0 ? path : path.substring(0, slash);
            if (!Routes.ROOTS.contains(first) && slash >= 0) {
                path = path.substring(slash + 1);
            }
        }
        // "products/{code}/" and "products/{code}" name the same resource
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (m.matches()) {
                pathKnown = true;
                if (route.method.equals(req.method)) {
                    req.groups = m;
                    // the routes read and change the store's JSON in place: one request at a time, up to its answer's text
                    synchronized (store) {
                        Object answer = route.handler.handle(req);
                        return answer instanceof JsonElement ? GSON.toJson(answer) : answer;
                    }
                }
            }
        }
        throw new Fail(pathKnown ? 405 : 404, errors("UnknownResourceError", "No resource for " + req.method + " " + path));
    }

    /** A hybris-style ErrorList body with one error. */
    static JsonObject errors(String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("type", type);
        error.addProperty("message", message);
        JsonArray list = new JsonArray();
        list.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", list);
        return body;
    }

    static Fail fail(int status, String type, String message) {
        return new Fail(status, errors(type, message));
    }

    /** One request: method, path below the server root, parameters from query and body, the user. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, String> headers = new LinkedHashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        Matcher groups;
        final String user;

        Req(HttpExchange exchange, Store store) throws IOException {
            method = exchange.getRequestMethod();
            String raw = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            path = URLDecoder.decode((raw.startsWith("/") ? raw.substring(1) : raw).replace("+", "%2B"), StandardCharsets.UTF_8);
            parseForm(exchange.getRequestURI().getRawQuery());
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
            try (InputStream in = exchange.getRequestBody()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    body = JsonParser.parseString(text);
                    // the app's request stack wraps some JSON bodies as {"application/json": "<json>"}
                    if (body.isJsonObject() && body.getAsJsonObject().has("application/json")) {
                        body = JsonParser.parseString(body.getAsJsonObject().get("application/json").getAsString());
                    }
                    if (body.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                params.putIfAbsent(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                } else {
                    parseForm(text);
                }
            }
            String auth = headers.getOrDefault("authorization", "");
            String token = headers.containsKey("control-custom-token") ? headers.get("control-custom-token")
                    : auth.startsWith("Bearer ") ? auth.substring(7) : null;
            user = token == null ? null : store.userOfToken(token);
        }

        private void parseForm(String text) {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                params.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String p(String name) {
            return params.get(name);
        }

        String p(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        String g(int group) {
            return groups.group(group);
        }

        /** The signed-in user's id; the user segment of a path may name it or say "current". */
        String me() {
            if (user == null || user.equals(Store.ANONYMOUS)) {
                throw new Fail(401, errors("InvalidTokenError", "Invalid access token"));
            }
            return user;
        }

        JsonObject bodyObject() {
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }
}
