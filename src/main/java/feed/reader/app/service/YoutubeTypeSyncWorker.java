/*
 * Runs as WorkManager work in one of two modes, picked by the input flag. In the video mode it
 * hands the type id and search query to AppViewModel.fetchPage and reports success at once.
 * Otherwise it splits the stored tabs into channel ids and playlist ids and sends one snippet
 * request for each group. It then blocks the worker thread on a two-count latch, which each
 * request releases either at once when its group is empty or in handleResponse's finally block.
 * Titles gathered into the shared map are copied onto the matching tabs, which are written back in
 * one insertAll.
 */
package feed.reader.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.data.AppComponent;
import app.support.HttpClientFactory;
import app.viewmodel.AppViewModel;
import app.youtube.YoutubeApiClient;
import callback.YoutubeSyncCallback;
import feed.reader.app.MyApplication;
import model.TabInfo;
import okhttp3.Request;
import okhttp3.Response;

/**
 * YouTube sync work. With "is_type_video" false it syncs the types, the stored channel and playlist
 * tabs: their channels and playlists are fetched from the YouTube Data API (through
 * YoutubeSyncCallback) and the tabs are stored again under the titles the API gives them. With
 * "is_type_video" true it fetches the first page of the videos matching "search_query" into the
 * video table under "type_id" (the search list's type).
 */
public class YoutubeTypeSyncWorker extends Worker {
    /**
     * Starts at two: one count for the channels request and one for the playlists request. doWork
     * waits on it, so every path through request or handleResponse must count down once, or the
     * wait runs to its timeout.
     */
    public final CountDownLatch pending = new CountDownLatch(2);
    /**
     * Maps a channel or playlist id to the title the API gives it. It is written from the HTTP
     * callback threads and read in doWork, so both sides lock on it.
     */
    public final Map<String, String> titles = new HashMap<>();

    public YoutubeTypeSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        AppComponent appComponent = ((MyApplication) context).getAppComponent();
        if (getInputData().getBoolean("is_type_video", false)) {
            AppViewModel.fetchPage(context, appComponent, getInputData().getInt("type_id", 0), false, null,
                    getInputData().getString("search_query"), true);
            return Result.success();
        }
        List<TabInfo> tabs = appComponent.getTabInfoList();
        List<String> channelIds = new ArrayList<>();
        List<String> playlistIds = new ArrayList<>();
        // A tab with isChannel 1 goes to the channels request; every other value, 0 included, is
        // treated as a playlist.
        for (TabInfo tab : tabs) {
            (tab.isChannel == 1 ? channelIds : playlistIds).add(tab.uniqueId);
        }
        // Both calls only enqueue, so the two requests can run at the same time and their results
        // arrive on OkHttp's threads.
        request(context, appComponent, "channels", channelIds);
        request(context, appComponent, "playlists", playlistIds);
        try {
            // Fails when the latch is still above zero after 60 seconds, or when there were tabs
            // but no response gave a title (&& binds before ||). An empty tab list passes with an
            // empty map and stores nothing new.
            if (!pending.await(60, TimeUnit.SECONDS) || titles.isEmpty() && !tabs.isEmpty()) {
                return Result.failure();
            }
        } catch (InterruptedException e) {
            return Result.failure();
        }
        // Tabs whose id came back from neither request keep their old title.
        synchronized (titles) {
            for (TabInfo tab : tabs) {
                if (titles.containsKey(tab.uniqueId)) {
                    tab.title = titles.get(tab.uniqueId);
                }
            }
        }
        appComponent.database.tabInfoDao().insertAll(tabs);
        return Result.success();
    }

    private void request(Context context, AppComponent appComponent, String resource, List<String> ids) {
        // With no ids there is nothing to send, but the latch still has to drop, or doWork waits
        // the full 60 seconds and fails.
        if (ids.isEmpty()) {
            pending.countDown();
            return;
        }
        // One request per resource. All ids are joined with commas (ids a and b give id=a,b), with
        // maxResults 50 and only the snippet part, which carries the title.
        Request request = new Request.Builder().url(YoutubeApiClient.url(context, resource)
                .addQueryParameter("part", "snippet").addQueryParameter("id", String.join(",", ids))
                .addQueryParameter("maxResults", "50").build()).build();
        HttpClientFactory.createHttpClient(15, 30).newCall(request)
                .enqueue(new YoutubeSyncCallback(this, context, appComponent));
    }

    /** Takes the titles of the channels or playlists a response lists; always ends that request. */
    public static void handleResponse(YoutubeTypeSyncWorker worker, Context context, Response response,
                                      AppComponent appComponent) throws Exception {
        try {
            // A failed HTTP status adds no titles; the finally block still counts the latch down.
            if (!response.isSuccessful()) {
                return;
            }
            // A body without an items array leaves items null, and the loop then runs zero times.
            JSONArray items = new JSONObject(response.body().string()).optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                synchronized (worker.titles) {
                    // optString stores a missing title as an empty string instead of skipping the
                    // item.
                    worker.titles.put(item.getString("id"), item.getJSONObject("snippet").optString("title"));
                }
            }
        } finally {
            worker.pending.countDown();
        }
    }
}
