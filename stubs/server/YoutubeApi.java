// Stands in for the YouTube Data API v3 (the part the app calls: channels, playlists,
// playlistItems, search and videos, under /youtube/v3/). Answers are computed from the data
// files in stubs/data/youtube/ (channels.tsv, playlists.tsv, videos.tsv): really filtered by id,
// channel, playlist and query words, ordered by date and paged by maxResults and pageToken.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * Serves imitation YouTube Data API answers from tab-separated rows that are read again on each
 * request, then filtered, paged and written as hand-built JSON. The part and key parameters are
 * ignored and each item always carries every field, whereas the real API requires part and returns
 * only the parts asked for.
 */
final class YoutubeApi {
    private YoutubeApi() {
    }

    static void register(HttpServer server) {
        server.createContext("/youtube/v3/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                StubServer.send(exchange, 500, error(500, String.valueOf(e)));
            }
        });
        server.createContext("/youtube/thumb/", exchange -> {
            // Every thumbnail URL returns this same image, whatever id it names.
            byte[] png = Files.readAllBytes(StubServer.data.resolve("youtube/thumb.png"));
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String resource = exchange.getRequestURI().getPath().substring("/youtube/v3/".length());
        Map<String, String> params = StubServer.query(exchange);
        List<String[]> channels = rows("channels.tsv");
        List<String[]> playlists = rows("playlists.tsv");
        List<String[]> videos = rows("videos.tsv");
        videos.sort(Comparator.comparing((String[] v) -> v[3]).reversed());
        switch (resource) {
            case "channels": {
                List<String[]> hits = byIds(channels, params.get("id"), 0);
                StubServer.send(exchange, 200, page("youtube#channelListResponse", hits, params, c -> channel(c)));
                return;
            }
            case "playlists": {
                List<String[]> hits = byIds(playlists, params.get("id"), 0);
                StubServer.send(exchange, 200, page("youtube#playlistListResponse", hits, params,
                        p -> playlist(p, channels)));
                return;
            }
            case "playlistItems": {
                String playlistId = params.getOrDefault("playlistId", "");
                if (playlistId.isEmpty()) {
                    StubServer.send(exchange, 400, error(400, "No filter selected. Expected one of: playlistId, id"));
                    return;
                }
                List<String[]> hits = new ArrayList<>();
                for (String[] v : videos) {
                    if (Arrays.asList(v[2].split(",")).contains(playlistId)) {
                        hits.add(v);
                    }
                }
                if (hits.isEmpty() && where(playlists, 0, playlistId).isEmpty()) {
                    StubServer.send(exchange, 404, error(404, "The playlist identified with the request's playlistId parameter cannot be found."));
                    return;
                }
                StubServer.send(exchange, 200, page("youtube#playlistItemListResponse", hits, params,
                        v -> "{\"kind\":\"youtube#playlistItem\",\"id\":" + str(playlistId + "." + v[0])
                                + ",\"snippet\":" + snippet(v, channels, ",\"playlistId\":" + str(playlistId)
                                + ",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":" + str(v[0]) + "}") + "}"));
                return;
            }
            case "search": {
                List<String[]> hits = new ArrayList<>();
                String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
                String channelId = params.get("channelId");
                for (String[] v : videos) {
                    String text = (v[6] + " " + v[7]).toLowerCase(Locale.ROOT);
                    boolean match = channelId == null || channelId.equals(v[1]);
                    for (String w : words) {
                        match &= w.isEmpty() || text.contains(w);
                    }
                    if (match) {
                        hits.add(v);
                    }
                }
                if (!"date".equals(params.get("order"))) {
                    // relevance: hits with the words in the title first, newest first within each
                    hits.sort(Comparator.comparing((String[] v) -> !containsAll(v[6], words)));
                }
                StubServer.send(exchange, 200, page("youtube#searchListResponse", hits, params,
                        v -> "{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":"
                                + str(v[0]) + "},\"snippet\":" + snippet(v, channels, "") + "}"));
                return;
            }
            case "videos": {
                List<String[]> hits = byIds(videos, params.get("id"), 0);
                StubServer.send(exchange, 200, page("youtube#videoListResponse", hits, params,
                        v -> "{\"kind\":\"youtube#video\",\"id\":" + str(v[0]) + ",\"snippet\":" + snippet(v, channels, "")
                                + ",\"contentDetails\":{\"duration\":" + str(v[4]) + "},\"statistics\":{\"viewCount\":"
                                + str(v[5]) + "}}"));
                return;
            }
            default:
                StubServer.send(exchange, 404, error(404, "Not Found"));
        }
    }

    private static boolean containsAll(String title, String[] words) {
        String t = title.toLowerCase(Locale.ROOT);
        for (String w : words) {
            if (!t.contains(w)) return false;
        }
        return true;
    }

    /** One page of hits: maxResults (default 5, at most 50) from the offset the pageToken names. */
    private static String page(String kind, List<String[]> hits, Map<String, String> params, Function<String[], String> item) {
        int max = Math.min(50, Math.max(0, Integer.parseInt(params.getOrDefault("maxResults", "5"))));
        String token = params.getOrDefault("pageToken", "");
        // Page tokens are "P" followed by an offset, whereas the real API's tokens are opaque
        // strings.
        int offset = token.startsWith("P") ? Integer.parseInt(token.substring(1)) : 0;
        StringBuilder sb = new StringBuilder("{\"kind\":").append(str(kind));
        if (offset + max < hits.size()) sb.append(",\"nextPageToken\":").append(str("P" + (offset + max)));
        if (offset > 0) sb.append(",\"prevPageToken\":").append(str("P" + Math.max(0, offset - max)));
        sb.append(",\"pageInfo\":{\"totalResults\":").append(hits.size()).append(",\"resultsPerPage\":").append(max).append("}");
        sb.append(",\"items\":[");
        for (int i = offset; i < Math.min(hits.size(), offset + max); i++) {
            if (i > offset) sb.append(',');
            sb.append(item.apply(hits.get(i)));
        }
        return sb.append("]}").toString();
    }

    private static String snippet(String[] v, List<String[]> channels, String extra) {
        String channelTitle = where(channels, 0, v[1]).isEmpty() ? "" : where(channels, 0, v[1]).get(0)[1];
        return "{\"publishedAt\":" + str(v[3]) + ",\"channelId\":" + str(v[1]) + ",\"title\":" + str(v[6])
                + ",\"description\":" + str(v[7]) + ",\"thumbnails\":" + thumbs(v[0]) + ",\"channelTitle\":"
                + str(channelTitle) + extra + "}";
    }

    private static String channel(String[] c) {
        return "{\"kind\":\"youtube#channel\",\"id\":" + str(c[0]) + ",\"snippet\":{\"title\":" + str(c[1])
                + ",\"description\":" + str(c[2]) + ",\"thumbnails\":" + thumbs(c[0]) + "}}";
    }

    private static String playlist(String[] p, List<String[]> channels) {
        String channelTitle = where(channels, 0, p[1]).isEmpty() ? "" : where(channels, 0, p[1]).get(0)[1];
        return "{\"kind\":\"youtube#playlist\",\"id\":" + str(p[0]) + ",\"snippet\":{\"channelId\":" + str(p[1])
                + ",\"title\":" + str(p[2]) + ",\"description\":" + str(p[3]) + ",\"thumbnails\":" + thumbs(p[0])
                + ",\"channelTitle\":" + str(channelTitle) + "}}";
    }

    private static String thumbs(String id) {
        String url = str(StubServer.base + "/youtube/thumb/" + id + ".png");
        return "{\"default\":{\"url\":" + url + ",\"width\":120,\"height\":90},\"medium\":{\"url\":" + url
                + ",\"width\":320,\"height\":180},\"high\":{\"url\":" + url + ",\"width\":480,\"height\":360}}";
    }

    private static List<String[]> byIds(List<String[]> rows, String ids, int column) {
        List<String[]> hits = new ArrayList<>();
        if (ids == null) return hits;
        for (String id : ids.split(",")) {
            hits.addAll(where(rows, column, id.trim()));
        }
        return hits;
    }

    private static List<String[]> where(List<String[]> rows, int column, String value) {
        List<String[]> hits = new ArrayList<>();
        for (String[] row : rows) {
            if (row[column].equals(value)) hits.add(row);
        }
        return hits;
    }

    private static List<String[]> rows(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : StubServer.file("youtube/" + name).split("\n")) {
            if (!line.isEmpty() && !line.startsWith("#")) rows.add(line.split("\t", -1));
        }
        return rows;
    }

    /**
     * Error bodies hold only code and message, without the errors array that the real API adds.
     */
    private static String error(int code, String message) {
        return "{\"error\":{\"code\":" + code + ",\"message\":" + str(message) + "}}";
    }

    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
            else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
            else sb.append(ch);
        }
        return sb.append('"').toString();
    }
}
