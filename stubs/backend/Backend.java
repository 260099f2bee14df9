// Stand-in for the app's backend at api.example, backend.example and media.example: a small
// server on the JDK's HTTP server, reached as the HTTP proxy, with registered users, favourites
// per user and ratings held in memory, and the catalogue files of media.example in this folder.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Backend {

    private static final String VIDEO_APP = "api.example/ClientProject/VideoApp/";
    private static final Path MEDIA = Paths.get("stubs", "backend");

    // by email: id, name, email, password
    public final Map<String, String[]> users = new LinkedHashMap<>();
    public final Map<String, Set<String>> favourites = new HashMap<>();
    // video id, user id, rating
    public final List<String[]> ratings = new ArrayList<>();
    private final HttpServer server;

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    // starts a backend on a free port of this machine and makes it the proxy of all HTTP requests
    public static Backend start() throws IOException {
        Backend backend = new Backend();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.server.getAddress().getPort()));
        return backend;
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        byte[] body;
        synchronized (this) {
            body = answer(host + uri.getPath(), query);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    private byte[] answer(String where, Map<String, String> q) throws IOException {
        String text;
        switch (where) {
            case VIDEO_APP + "post-fav.php":
                favouritesOf(q.get("u_id")).add(q.get("video_id"));
                text = "1";
                break;
            case VIDEO_APP + "post-unfav.php":
                text = favouritesOf(q.get("u_id")).remove(q.get("video_id")) ? "1" : "0";
                break;
            case VIDEO_APP + "get-video-fav.php":
                JSONArray favs = new JSONArray();
                for (String id : favouritesOf(q.get("u_id"))) {
                    favs.put(new JSONObject(Map.of("youtube_video_id", id)));
                }
                text = favs.toString();
                break;
            case VIDEO_APP + "post-rating.php":
                ratings.add(new String[]{q.get("uTvideoId"), q.get("usrId"), q.get("rating")});
                text = "success";
                break;
            case "backend.example/api/post-register.php":
                text = register(q.get("usrEmail"), q.get("usrPassword"), q.get("usrName"), q.get("usrConfirmPassword"));
                break;
            case "backend.example/api/post-login.php":
                String[] user = users.get(q.get("usrEmail"));
                text = user != null && user[3].equals(q.get("usrPassword")) ? userArray(user) : "0";
                break;
            default:
                Path file = MEDIA.resolve(where.substring(where.indexOf('/') + 1)).normalize();
                return where.startsWith("media.example/AndroidTV/") && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private String register(String email, String password, String name, String confirmPassword) {
        if (users.containsKey(email)) return "4";
        if (!email.contains("@")) return "7";
        if (!password.equals(confirmPassword)) return "6";
        String[] user = {String.valueOf(users.size() + 1), name, email, password};
        users.put(email, user);
        return userArray(user);
    }

    private static String userArray(String[] user) {
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("usrId", user[0]);
        fields.put("usrName", user[1]);
        fields.put("usrEmail", user[2]);
        fields.put("usrPassword", user[3]);
        return new JSONArray().put(new JSONObject(fields)).toString();
    }

    private Set<String> favouritesOf(String userId) {
        return favourites.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }
}
