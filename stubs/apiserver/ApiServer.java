/*
 * Stand-in for the app's API server (AppConfig.API_URL), which cannot be had here.
 * One HTTP server on loopback: the app reaches it unchanged through the JVM's http proxy
 * settings (useAsProxy), so every request arrives with its absolute URL. Each endpoint is a
 * Route registered in ROUTES under its path below /v3/; answers are computed from the data
 * kept on disk under stubs/data (or the folder named by -Dapiserver.data).
 */
package apiserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ApiServer {

    /** One endpoint: answers the request whose path (below /v3/) starts with its key. */
    public interface Route {
        void handle(Request request) throws IOException;
    }

    /** Endpoints by path prefix below /v3/; the longest matching prefix wins. */
    public static final Map<String, Route> ROUTES = new LinkedHashMap<>();

    public static final Gson GSON = new Gson();

    static {
        AboutRoutes.addTo(ROUTES);
        ROUTES.put("weather/query", new WeatherRoute());
        ROUTES.put("cloudadapter/ca", new GuideRoutes());
        ROUTES.put("theme/", new ThemeRoutes());
    }

    private final HttpServer server;
    private final File dataDir;

    private ApiServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** Starts the server on loopback; port 0 takes a free one. */
    public static ApiServer start(int port) throws IOException {
        File data = new File(System.getProperty("apiserver.data", "stubs/data"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ApiServer api = new ApiServer(http, data);
        http.createContext("/", api::dispatch);
        http.start();
        return api;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public File dataDir() {
        return dataDir;
    }

    /** Sends the JVM's plain http traffic through this server. */
    public ApiServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return this;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(this, exchange);
            String best = null;
            for (String prefix : ROUTES.keySet()) {
                if (request.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best == null) {
                request.send(404, "text/plain", "no such endpoint: " + request.path);
            } else {
                ROUTES.get(best).handle(request);
            }
        } catch (RuntimeException e) {
            byte[] body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    /** One request: its path below /v3/, its query and the way back. */
    public static class Request {
        public final ApiServer server;
        public final HttpExchange exchange;
        public final String path;
        public final Map<String, String> query = new LinkedHashMap<>();

        Request(ApiServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.exchange = exchange;
            URI uri = exchange.getRequestURI();
            String p = uri.getPath();
            int v3 = p.indexOf("/v3/");
            path = v3 >= 0 ? p.substring(v3 + 4) : p.replaceFirst("^/", "");
            String raw = uri.getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
        }

        /** The base URL the app used, e.g. http://api.appservice.example/v3/ */
        public String base() {
            String host = exchange.getRequestHeaders().getFirst("Host");
            return "http://" + host + "/v3/";
        }

        public byte[] body() throws IOException {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        public void json(Object value) throws IOException {
            send(200, "application/json; charset=utf-8", GSON.toJson(value));
        }

        public void send(int code, String type, String body) throws IOException {
            send(code, type, body.getBytes(StandardCharsets.UTF_8));
        }

        public void send(int code, String type, byte[] body) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
    }
}
