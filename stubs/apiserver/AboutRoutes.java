/*
 * Stand-in endpoints of the about screens: the update check (app/update/version) answers the
 * newest version from data/about/version.properties; feedback/postFeeds stores each posted message
 * and answers it as a FeedMessage with its id and time.
 */
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AboutRoutes implements ApiServer.Route {

    /** Every message posted to feedback/postFeeds, in the order received. */
    public static final List<Map<String, Object>> FEEDS = Collections.synchronizedList(new ArrayList<>());

    private static final List<String> NUMBERS = Arrays.asList("code", "type", "code1", "code2");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    public static void addTo(Map<String, ApiServer.Route> routes) {
        AboutRoutes about = new AboutRoutes();
        routes.put("app/update/version", about);
        routes.put("feedback/postFeeds", about);
    }

    @Override
    public void handle(ApiServer.Request request) throws IOException {
        if (request.path.startsWith("app/")) {
            version(request);
        } else if ("POST".equals(request.exchange.getRequestMethod())) {
            postFeed(request);
        } else {
            request.send(405, "text/plain", "POST only");
        }
    }

    /** The setting file's keys become the UpdateInfo JSON; code, type, code1 and code2 as numbers. */
    private void version(ApiServer.Request request) throws IOException {
        File file = new File(request.server.dataDir(), "about/version.properties");
        Properties settings = new Properties();
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : settings.stringPropertyNames()) {
            String value = settings.getProperty(key).trim();
            info.put(key, NUMBERS.contains(key) ? (Object) Integer.valueOf(value) : value);
        }
        request.json(info);
    }

    /**
     * The app's Retrofit sends each part JSON-encoded (application/json), so quoted strings are
     * decoded back. Conversation 0 opens a new conversation under the message's own id.
     */
    private void postFeed(ApiServer.Request request) throws IOException {
        Map<String, String> parts = parts(request);
        String msg = parts.get("FeedMsg");
        if (msg == null || msg.isEmpty()) {
            request.send(400, "text/plain", "FeedMsg missing");
            return;
        }
        long cid = parts.containsKey("ConversationId") ? Long.parseLong(parts.get("ConversationId")) : 0;
        Map<String, Object> feed = new LinkedHashMap<>();
        synchronized (FEEDS) {
            long id = FEEDS.size() + 1;
            feed.put("id", id);
            feed.put("cid", cid > 0 ? cid : id);
            feed.put("userId", parts.get("UserId"));
            feed.put("servicer", parts.get("Servicer"));
            feed.put("type", parts.get("FeedType"));
            feed.put("msg", msg);
            feed.put("msgtype", parts.get("FeedMsgType"));
            feed.put("time", System.currentTimeMillis());
            FEEDS.add(feed);
        }
        request.json(feed);
    }

    private static Map<String, String> parts(ApiServer.Request request) throws IOException {
        Map<String, String> parts = new HashMap<>();
        String type = request.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
        if (!boundary.find()) {
            return parts;
        }
        String body = new String(request.body(), StandardCharsets.UTF_8);
        for (String part : body.split("--" + Pattern.quote(boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (headers.toLowerCase().contains("application/json")) {
                JsonElement json = JsonParser.parseString(value);
                value = json.isJsonNull() ? null : json.getAsString();
            }
            parts.put(name.group(1), value);
        }
        return parts;
    }
}
