/*
 * Stand-in for the web services that the app calls and that can't be reached here: the YouTube
 * Data API v3 (www.googleapis.com), the comments feed (gdata.youtube.com), search suggestions
 * (suggestqueries.google.com) and thumbnails (i.ytimg.com). stubs/hosts maps those names to
 * 127.0.0.1, where this answers on port 80 (http) and 443 (https, with the build's key pair), from
 * stubs/data.json, filtered and paged by each request's own parameters.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebServices implements HttpHandler {

    private final JSONObject data;
    private final List<JSONObject> videos = new ArrayList<>();

    private WebServices(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray all = data.getJSONArray("videos");
        for (int i = 0; i < all.length(); i++) {
            JSONObject video = all.getJSONObject(i);
            JSONArray comments = data.getJSONObject("comments").optJSONArray(video.getString("id"));
            videos.add(video.put("commentCount", String.valueOf(comments == null ? 0 : comments.length())));
        }
    }

    /** Starts the servers once per JVM; later calls, from any class loader, find them running. */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stubs.started") != null) {
            return;
        }
        WebServices handler = new WebServices(new JSONObject(read("data.json")));
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", handler);
            server.start();
        }
        System.setProperty("stubs.started", "true");
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(Paths.get("stubs", name)), StandardCharsets.UTF_8);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // Only the path and query are read: any key or part parameter is ignored, and the snippet,
        // contentDetails and statistics parts always come back, whereas the real YouTube Data API
        // refuses requests without a key or token and returns only the parts that part names.
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] body;
        try {
            if (path.startsWith("/vi/")) {
                type = "image/png";
                // Any path under /vi/ gets the same PNG image with an image/png type, even though
                // the URLs end in .jpg and the real thumbnail host serves JPEG images per video.
                body = Files.readAllBytes(Paths.get("stubs", "thumb.png"));
            } else if (path.equals("/complete/search")) {
                type = "text/xml; charset=UTF-8";
                body = suggestions(query.get("q")).getBytes(StandardCharsets.UTF_8);
            } else {
                body = answer(path, query).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (NumberFormatException | JSONException e) {
            status = 400;
            body = ("{\"error\":{\"code\":400,\"message\":\"" + e.getMessage() + "\"}}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> query) throws JSONException {
        if (path.startsWith("/feeds/api/videos/") && path.endsWith("/comments")) {
            return comments(path.split("/")[4], query);
        }
        switch (path) {
            case "/youtube/v3/videoCategories": {
                JSONArray items = new JSONArray();
                JSONArray categories = data.getJSONArray("categories");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    items.put(new JSONObject().put("id", category.getString("id")).put("snippet", new JSONObject()
                            .put("title", category.getString("title")).put("assignable", category.getBoolean("assignable"))));
                }
                return new JSONObject().put("items", items);
            }
            case "/youtube/v3/videos": {
                List<JSONObject> found = new ArrayList<>();
                if (query.containsKey("id")) {
                    for (String id : query.get("id").split(",")) {
                        JSONObject video = find(videos, id);
                        if (video != null) {
                            found.add(video);
                        }
                    }
                    return page(found, query, false);
                }
                for (JSONObject video : videos) {
                    String category = query.get("videoCategoryId");
                    if (category == null || category.equals(video.getString("categoryId"))) {
                        found.add(video);
                    }
                }
                // The most popular chart: most viewed first.
                Collections.sort(found, (a, b) -> Long.compare(b.optLong("viewCount"), a.optLong("viewCount")));
                return page(found, query, false);
            }
            case "/youtube/v3/search":
                return page(search(videos, query), query, true);
            default:
                // An unknown path answers 400 with an error body here, where the real API answers
                // 404.
                throw new JSONException("Not found: " + path);
        }
    }

    private static JSONObject find(List<JSONObject> videos, String id) {
        for (JSONObject video : videos) {
            if (video.optString("id").equals(id)) {
                return video;
            }
        }
        return null;
    }

    private static List<JSONObject> search(List<JSONObject> videos, Map<String, String> query) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        if (query.containsKey("relatedToVideoId")) {
            JSONObject video = find(videos, query.get("relatedToVideoId"));
            JSONArray related = video == null ? null : video.optJSONArray("related");
            for (int i = 0; related != null && i < related.length(); i++) {
                JSONObject relatedVideo = find(videos, related.getString(i));
                if (relatedVideo != null) {
                    found.add(relatedVideo);
                }
            }
            return found;
        }
        String channel = query.get("channelID");
        String[] words = query.containsKey("q") ? query.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+") : new String[0];
        for (JSONObject video : videos) {
            String text = (video.getString("title") + " " + video.optString("description")).toLowerCase(Locale.ROOT);
            boolean matches = channel == null || channel.equals(video.getString("channelId"));
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches) {
                found.add(video);
            }
        }
        return found;
    }

    /** One page of maxResults items (all when not given) from pageToken on, the index of its first item. */
    private static JSONObject page(List<JSONObject> found, Map<String, String> query, boolean isSearch) throws JSONException {
        String token = query.get("pageToken");
        // The token is the decimal index of the first item, so "10" starts at the eleventh match.
        // The real API's page tokens are opaque strings, and one of those fails to parse here and
        // gives a 400.
        int start = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        // Without maxResults every match comes back on one page, where the real API defaults to
        // five items per page.
        int end = query.containsKey("maxResults") ? Math.min(found.size(), start + Integer.parseInt(query.get("maxResults"))) : found.size();
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            items.put(item(found.get(i), isSearch));
        }
        JSONObject result = new JSONObject().put("pageInfo", new JSONObject().put("totalResults", found.size())).put("items", items);
        if (end < found.size()) {
            result.put("nextPageToken", String.valueOf(end));
        }
        return result;
    }

    private static JSONObject item(JSONObject video, boolean isSearch) throws JSONException {
        String id = video.getString("id");
        JSONObject snippet = new JSONObject()
                .put("thumbnails", new JSONObject().put("medium", new JSONObject().put("url", "http://i.ytimg.com/vi/" + id + "/mqdefault.jpg")));
        for (String key : new String[] {"publishedAt", "channelId", "title", "description", "channelTitle", "categoryId"}) {
            snippet.put(key, video.optString(key));
        }
        if (isSearch) {
            return new JSONObject().put("id", new JSONObject().put("kind", "youtube#video").put("videoId", id)).put("snippet", snippet);
        }
        JSONObject statistics = new JSONObject().put("favoriteCount", "0");
        for (String key : new String[] {"viewCount", "likeCount", "dislikeCount", "commentCount"}) {
            statistics.put(key, video.getString(key));
        }
        return new JSONObject().put("id", id).put("snippet", snippet)
                .put("contentDetails", new JSONObject().put("duration", video.getString("duration"))).put("statistics", statistics);
    }

    /** The video's comments, newest first, from start-index (1 for the first) for max-results. */
    private JSONObject comments(String videoId, Map<String, String> query) throws JSONException {
        JSONArray stored = data.getJSONObject("comments").optJSONArray(videoId);
        List<JSONObject> comments = new ArrayList<>();
        for (int i = 0; stored != null && i < stored.length(); i++) {
            comments.add(stored.getJSONObject(i));
        }
        Collections.sort(comments, (a, b) -> b.optString("published").compareTo(a.optString("published")));
        int start = Integer.parseInt(query.containsKey("start-index") ? query.get("start-index") : "1") - 1;
        int end = Math.min(comments.size(), start + Integer.parseInt(query.containsKey("max-results") ? query.get("max-results") : "25"));
        JSONArray entries = new JSONArray();
        for (int i = start; i < end; i++) {
            JSONObject comment = comments.get(i);
            entries.put(new JSONObject().put("title", text(comment.getString("text")))
                    .put("published", text(comment.getString("published")))
                    .put("author", new JSONArray().put(new JSONObject().put("name", text(comment.getString("author"))))));
        }
        return new JSONObject().put("feed", new JSONObject().put("entry", entries));
    }

    private static JSONObject text(String value) throws JSONException {
        return new JSONObject().put("$t", value);
    }

    /** Titles that hold what was typed, at most ten, as the toolbar client's XML. */
    private String suggestions(String typed) throws JSONException {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        String wanted = typed == null ? "" : typed.toLowerCase(Locale.ROOT).trim();
        for (int i = 0, shown = 0; !wanted.isEmpty() && i < videos.size() && shown < 10; i++) {
            String title = videos.get(i).getString("title");
            if (title.toLowerCase(Locale.ROOT).contains(wanted)) {
                shown++;
                xml.append("<CompleteSuggestion><suggestion data=\"")
                        .append(title.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;"))
                        .append("\"/></CompleteSuggestion>");
            }
        }
        return xml.append("</toplevel>").toString();
    }
}
