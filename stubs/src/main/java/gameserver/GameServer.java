// Stand-in for the game's servers (the platform hosts and the alone SDK's server), not shipped with
// this SDK: an in-process HTTP server on a free loopback port. Runs and tests point the SDK at url()
// through its settings (ApiEndpoints hosts, AppSDKConfig.serverUrl). Each answer is computed from the
// request and the server's in-memory state; the routes live in PlatformRoutes and AloneRoutes.
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class GameServer {
    /** One request as the routes see it. */
    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        /** A query or form field. */
        public String param(String name) {
            return query.get(name);
        }
    }

    /** A route: returns the JSON text of the answer. */
    public interface Route {
        String answer(Request request) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private PlatformRoutes platform;

    private GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    /** Starts a server with all routes on a free loopback port. */
    public static GameServer start() throws IOException {
        GameServer s = new GameServer();
        s.platform = PlatformRoutes.install(s);
        AloneRoutes.install(s);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The platform routes' state (accounts, sessions, verify codes, received logs). */
    public PlatformRoutes platform() {
        return platform;
    }

    public void stop() {
        server.stop(0);
    }

    /** Serves path (exact match, without the query) with route; returns the route it replaces. */
    public Route route(String path, Route route) {
        return routes.put(path, route);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            request.body = buf.toString(StandardCharsets.UTF_8);
        }
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.body, request.query);
        }
        Route route = routes.get(request.path);
        int status = 200;
        String answer;
        try {
            if (route == null) {
                status = 404;
                answer = "{\"error\":\"not found\"}";
            } else {
                answer = route.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"error\":\"" + e + "\"}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
