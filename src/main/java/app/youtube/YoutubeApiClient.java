/*
 * Builds YouTube Data API request URLs, runs them with OkHttp and parses the JSON bodies.
 * fetchVideos makes two calls per page: the listing call (search or playlistItems) gives ids,
 * titles, channels, dates and thumbnails, then one videos call for those ids fills in durations
 * and view counts. formatDuration and parseDate turn the API's ISO 8601 text into display text and
 * epoch milliseconds. Every network call blocks, so callers must run them on a background thread.
 */
package app.youtube;

import android.content.Context;
import android.text.TextUtils;

import com.bahrainjobapp.vacancies.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.HttpClientFactory;
import feed.reader.startup.RemoteSettings;
import model.StableVideoItem;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Calls to the YouTube Data API: the base address is the remote youtube_url (or, when that is
 * blank, the setting stub_server_url + "/youtube/"), then youtube_data_api_version; every call
 * carries the remote android_developer_api_key.
 */
public final class YoutubeApiClient {
    public static final int PAGE_SIZE = 20;
    /**
     * The groups are days, hours, minutes and seconds, each one optional; num counts a missing
     * group as zero.
     */
    private static final Pattern DURATION = Pattern.compile("P(?:(\\d+)D)?T?(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");

    private YoutubeApiClient() {
    }

    /** The URL of an API resource ("channels", "search", ...) with the API key. */
    public static HttpUrl.Builder url(Context context, String resource) {
        String base = RemoteSettings.getYoutubeUrl();
        if (TextUtils.isEmpty(base)) {
            base = context.getString(R.string.stub_server_url) + "/youtube/";
        }
        // Without this slash the version would be glued onto the last path segment. A base ending
        // in /youtube becomes /youtube/, followed by the version, a slash and the resource.
        if (!base.endsWith("/")) {
            base += "/";
        }
        // HttpUrl.get throws IllegalArgumentException when the joined text is not a valid http or
        // https URL.
        return HttpUrl.get(base + RemoteSettings.getYoutubeDataApiVersion() + "/" + resource).newBuilder()
                .addQueryParameter("key", RemoteSettings.getAndroidDeveloperApiKey());
    }

    public static JSONObject get(HttpUrl url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response on every path, including the error throws below.
        try (Response response = HttpClientFactory.createHttpClient(15, 30).newCall(request).execute()) {
            // Any non-2xx status becomes an IOException naming the code and the URL. A body that
            // is not a JSON object is wrapped as IOException too, so callers handle one exception
            // type.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            return new JSONObject(response.body().string());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * One page (PAGE_SIZE) of videos into out: a search for query when it is set, else a channel's
     * newest videos or a playlist's items; then their durations and view counts. Returns the next
     * page's token, "" on the last page.
     */
    public static String fetchVideos(Context context, boolean isChannel, String uniqueId, String query,
                                     String pageToken, List<StableVideoItem> out) throws IOException {
        HttpUrl.Builder url;
        // The query wins over isChannel: when both are set, a plain keyword search runs and
        // uniqueId is ignored.
        if (query != null) {
            url = url(context, "search").addQueryParameter("q", query).addQueryParameter("type", "video");
        } else if (isChannel) {
            url = url(context, "search").addQueryParameter("channelId", uniqueId)
                    .addQueryParameter("order", "date").addQueryParameter("type", "video");
        } else {
            url = url(context, "playlistItems").addQueryParameter("playlistId", uniqueId);
        }
        url.addQueryParameter("part", "snippet").addQueryParameter("maxResults", String.valueOf(PAGE_SIZE));
        if (!TextUtils.isEmpty(pageToken)) {
            url.addQueryParameter("pageToken", pageToken);
        }
        JSONObject page = get(url.build());
        JSONArray items = page.optJSONArray("items");
        Map<String, StableVideoItem> byId = new HashMap<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            JSONObject snippet = item == null ? null : item.optJSONObject("snippet");
            Object id = item == null ? null : item.opt("id");
            // playlistItems hits carry the id in snippet.resourceId.videoId and search hits in
            // id.videoId; in any other case id itself is taken as text.
            String videoId = snippet != null && snippet.has("resourceId")
                    ? snippet.optJSONObject("resourceId").optString("videoId")
                    : id instanceof JSONObject ? ((JSONObject) id).optString("videoId") : String.valueOf(id);
            // Items without a snippet or a video id are skipped, and a video repeated on the page
            // is kept only once.
            if (snippet == null || TextUtils.isEmpty(videoId) || byId.containsKey(videoId)) {
                continue;
            }
            StableVideoItem video = new StableVideoItem();
            video.videoId = videoId;
            video.title = snippet.optString("title");
            video.channel = snippet.optString("channelTitle");
            video.date = snippet.optString("publishedAt");
            video.dateMillis = parseDate(video.date);
            JSONObject thumbnails = snippet.optJSONObject("thumbnails");
            if (thumbnails != null) {
                // The medium thumbnail is preferred, falling back to default; when neither is
                // present, thumbUrl is null.
                JSONObject thumb = thumbnails.has("medium") ? thumbnails.optJSONObject("medium") : thumbnails.optJSONObject("default");
                video.thumbUrl = thumb != null ? thumb.optString("url") : null;
            }
            byId.put(videoId, video);
            ids.add(videoId);
            // Items reach out before the details are fetched, so if the videos call throws, out
            // keeps them without duration or views.
            out.add(video);
        }
        if (!ids.isEmpty()) {
            // One videos call covers the whole page: the ids are comma-joined, e.g. "a1,b2,c3",
            // and each answer is matched back to its item through byId.
            JSONObject details = get(url(context, "videos").addQueryParameter("part", "contentDetails,statistics")
                    .addQueryParameter("id", TextUtils.join(",", ids)).build());
            JSONArray detailItems = details.optJSONArray("items");
            for (int i = 0; detailItems != null && i < detailItems.length(); i++) {
                JSONObject item = detailItems.optJSONObject(i);
                StableVideoItem video = item == null ? null : byId.get(item.optString("id"));
                if (video == null) {
                    continue;
                }
                JSONObject contentDetails = item.optJSONObject("contentDetails");
                JSONObject statistics = item.optJSONObject("statistics");
                // A missing contentDetails gives an empty duration, and a missing viewCount gives
                // empty views text.
                video.duration = contentDetails != null ? formatDuration(contentDetails.optString("duration")) : "";
                // View counts are grouped by the device locale, e.g. 1234567 becomes "1,234,567"
                // in US English.
                video.views = statistics != null && statistics.has("viewCount")
                        ? NumberFormat.getIntegerInstance().format(statistics.optLong("viewCount")) : "";
            }
        }
        return page.optString("nextPageToken", "");
    }

    /** An ISO 8601 duration ("PT1H2M3S") as the clock text "1:02:03"; "" when unreadable. */
    public static String formatDuration(String iso) {
        Matcher m = DURATION.matcher(iso == null ? "" : iso);
        if (iso == null || iso.isEmpty() || !m.matches()) {
            return "";
        }
        // Days fold into hours: "P1DT2H3M4S" gives 1*24+2 = 26 hours and "26:03:04", while
        // "PT4M5S" has zero hours and gives "4:05".
        long hours = num(m.group(1)) * 24 + num(m.group(2));
        long minutes = num(m.group(3));
        long seconds = num(m.group(4));
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%d:%02d", minutes, seconds);
    }

    private static long num(String s) {
        return s == null ? 0 : Long.parseLong(s);
    }

    private static long parseDate(String date) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. parse
        // reads the leading date and time as UTC and ignores trailing text such as fractions or a
        // zone suffix.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            // Unparseable or null dates give 0 instead of failing the whole page.
            return 0;
        }
    }
}
