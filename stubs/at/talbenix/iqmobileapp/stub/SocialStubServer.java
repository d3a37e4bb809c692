// Stand-in for the servers the social media feed reads: the Facebook Graph API (a page's posts,
// one post's details), the Twitter API (a user's profile and timeline) and the blog's Atom feed,
// and for the pages those feeds link to. Seeded from social.json and blog.xml beside this file.
package at.talbenix.iqmobileapp.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class SocialStubServer {
    public static final File DATA_DIR = new File("stubs/at/talbenix/iqmobileapp/stub");

    private final JsonObject facebook;
    private final JsonObject twitter;
    private final String blog;
    private String baseUrl;

    private SocialStubServer(JsonObject data, String blog) {
        this.facebook = data.getAsJsonObject("facebook");
        this.twitter = data.getAsJsonObject("twitter");
        this.blog = blog;
    }

    /** Starts the server on a free port of 127.0.0.1 and returns its base URL, ending in "/". */
    public static String start() throws IOException {
        return start(DATA_DIR);
    }

    public static String start(File dataDir) throws IOException {
        JsonObject data = new Gson().fromJson(read(new File(dataDir, "social.json")), JsonObject.class);
        SocialStubServer stub = new SocialStubServer(data, read(new File(dataDir, "blog.xml")));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", stub::handle);
        server.start();
        stub.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return stub.baseUrl;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Ignores authentication and every query parameter other than screen_name and user_id, which
     * the real Graph and Twitter APIs require or honour (access tokens, fields, count, paging
     * cursors), so each feed comes back whole.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.substring(1).split("/");
        JsonElement json = null;
        if (path.equals("/blog.rss")) {
            send(exchange, 200, "application/atom+xml", blog.replace("BASE_URL", baseUrl.substring(0, baseUrl.length() - 1)));
            return;
        } else if (path.startsWith("/blog/")) {
            send(exchange, 200, "text/html", "<html><body><h1>" + parts[1] + "</h1></body></html>");
            return;
        } else if (path.equals("/1.1/users/show.json")) {
            for (JsonElement profile : twitter.getAsJsonArray("profiles")) {
                if (profile.getAsJsonObject().get("screen_name").getAsString().equalsIgnoreCase(query.get("screen_name"))) {
                    json = profile;
                }
            }
        } else if (path.equals("/1.1/statuses/user_timeline.json")) {
            json = twitter.getAsJsonObject("tweets").get(String.valueOf(query.get("user_id")));
        } else if (parts.length == 2 && parts[1].equals("posts") && facebook.has(parts[0])) {
            // Holds only data, with no paging object, unlike the Graph API's answer for a page's
            // posts.
            JsonObject feed = new JsonObject();
            feed.add("data", facebook.getAsJsonArray(parts[0]));
            json = feed;
        } else if (parts.length == 1) {
            json = findPost(parts[0]);
        }
        if (json == null) {
            // Missing resources get this one body for both APIs, unlike the Graph API's error
            // object with message and code and Twitter's errors array.
            send(exchange, 404, "application/json", "{\"error\":\"not found\"}");
        } else {
            send(exchange, 200, "application/json", json.toString());
        }
    }

    private JsonElement findPost(String id) {
        for (Map.Entry<String, JsonElement> page : facebook.entrySet()) {
            for (JsonElement post : (JsonArray) page.getValue()) {
                if (post.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return post;
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
