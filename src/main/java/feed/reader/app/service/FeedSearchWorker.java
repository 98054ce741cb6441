/*
 * Searches every feed source of the first category and stores the matching entries. doWork builds
 * one OkHttp client and calls fetchFeed for each source. fetchFeed requests the source's search
 * URL and hands the response to parseResponse; on an IOException it retries the same URL through
 * Jsoup in fetchFeedSync. Both paths parse the body as a JSON object when the source's format is
 * 1, or as a JSON array otherwise. They then pass the list to saveEntries, which inserts unseen
 * entries and updates known ones, keeping their stored id, link and read, bookmark and recent
 * flags.
 */
package feed.reader.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import feed.reader.startup.RemoteSettings;

import app.data.AppComponent;

import feed.reader.app.MyApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import model.FeedSource;
import model.SearchEntry;

import parser.FeedJsonParser;

import app.support.AppUtils;
import app.support.HttpClientFactory;

public class FeedSearchWorker extends Worker {
    /**
     * Set by the constructor; doWork falls back to getApplicationContext if it is null.
     */
    public Context appContext;

    public FeedSearchWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.appContext = context;
    }

    public final void fetchFeed(AppComponent appComponent, OkHttpClient httpClient, FeedSource source, String searchQuery) {
        try {
            // Format 1 selects the JSON search URL and the object parser; every other value uses
            // the plain search URL and the array parser.
            boolean useJsonParser = source.format == 1;
            String url;
            if (useJsonParser) {
                url = AppUtils.buildSearchUrl(searchQuery, source.jsonSearchUrl);
            } else {
                url = AppUtils.buildSearchUrl(searchQuery, source.searchUrl);
            }
            // A URL that HttpUrl cannot parse makes requireNonNull throw a NullPointerException,
            // which is not an IOException, so it reaches doWork's per-source catch without the
            // Jsoup retry.
            Request request = new Request.Builder().url(Objects.requireNonNull(HttpUrl.parse(url))).build();
            // Blocking call, allowed here because a Worker's doWork runs off the main thread.
            Response response = httpClient.newCall(request).execute();
            parseResponse(response, appComponent, source);
        } catch (IOException ex) {
            ex.printStackTrace();
            // Only network and I/O failures get this second attempt.
            fetchFeedSync(appComponent, source, searchQuery);
        }
    }

    public final void fetchFeedSync(AppComponent appComponent, FeedSource source, String searchQuery) {
        try {
            boolean useJsonParser = source.format == 1;
            String url;
            if (useJsonParser) {
                url = AppUtils.buildSearchUrl(searchQuery, source.jsonSearchUrl);
            } else {
                url = AppUtils.buildSearchUrl(searchQuery, source.searchUrl);
            }
            org.jsoup.Connection connection = Jsoup.connect(url);
            // Lets Jsoup accept a JSON body, which it would otherwise reject as an unsupported
            // content type.
            connection.ignoreContentType(true);
            // Error pages are returned instead of thrown; their body then fails JSON parsing and
            // is caught below.
            connection.ignoreHttpErrors(true);
            // 10 seconds becomes 10,000 ms.
            connection.timeout((int) TimeUnit.SECONDS.toMillis(10L));
            Document document = connection.get();
            FeedJsonParser feedJsonParser = new FeedJsonParser();
            List<SearchEntry> entryList;
            if (useJsonParser) {
                // Jsoup wraps the raw JSON in an HTML document, so body().text() recovers the
                // payload before it is parsed.
                entryList = feedJsonParser.parseObject(source.id, new JSONObject(document.body().text()));
            } else {
                entryList = feedJsonParser.parseArray(source.id, new JSONArray(document.body().text()));
            }
            saveEntries(appComponent, entryList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Splits the fetched list into entries to insert and entries to update, then writes each group
     * in one batch call. An entry is new only if no stored entry shares its feed id and URL and
     * none shares its feed id, title and date. A DAO failure in either count is printed and
     * treated as no match. Example: fetched A with an unseen URL and title is inserted; B whose
     * URL is stored is updated with the stored flags; C with a new URL but a stored title and date
     * finds no row by URL and is dropped.
     */
    public final void saveEntries(AppComponent appComponent, List<SearchEntry> entryList) {
        if (!entryList.isEmpty()) {
            List<SearchEntry> newEntries = new ArrayList<>();
            List<SearchEntry> existingEntries = new ArrayList<>();
            for (SearchEntry entry : entryList) {
                boolean entryExists = false;
                try {
                    if (appComponent.database.entrySearchDao().countByFeedIdAndUrl(entry.feedId, entry.url) > 0) {
                        entryExists = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                if (!entryExists) {
                    boolean existsWithSameTitleAndDate = false;
                    try {
                        if (appComponent.database.entrySearchDao().countByFeedIdTitleAndDate(entry.feedId, entry.title, entry.dateMillis) > 0) {
                            existsWithSameTitleAndDate = true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (!existsWithSameTitleAndDate) {
                        newEntries.add(entry);
                        continue;
                    }
                }

                // Keep the stored id, link and local state, take the rest from the fetched entry
                SearchEntry prevEntry = appComponent.database.entrySearchDao().findByFeedIdAndUrl(entry.feedId, entry.url);
                if (prevEntry == null) {
                    // Stored under another link (same title and date): already there, so skipped.
                    continue;
                }
                entry.id = prevEntry.id;
                entry.feedId = prevEntry.feedId;
                entry.url = prevEntry.url;
                entry.isUnread = prevEntry.isUnread;
                entry.isBookmarked = prevEntry.isBookmarked;
                entry.isRecentRead = prevEntry.isRecentRead;
                existingEntries.add(entry);
            }
            //Insert new
            if (!newEntries.isEmpty()) {
                appComponent.database.entrySearchDao().insertAllReturnIds(newEntries);
            }
            //Update existing
            if (!existingEntries.isEmpty()) {
                appComponent.database.entrySearchDao().updateAll(existingEntries);
            }
        }
    }

    /**
     * Parses a successful response with the same format rule as fetchFeedSync and saves the
     * result. A non-2xx response is skipped with no fallback. Parse or save failures inside are
     * swallowed without printing, and the finally blocks close the body whatever happens.
     */
    public final void parseResponse(Response response, AppComponent appComponent, FeedSource source) {
        try {
            boolean useJsonParser = source.format == 1;

            if (response.isSuccessful()) {
                try {
                    FeedJsonParser feedJsonParser = new FeedJsonParser();
                    List<SearchEntry> entryList;
                    if (useJsonParser) {
                        // The whole body stream is read into a string before JSON parsing.
                        entryList = feedJsonParser.parseObject(source.id, new JSONObject(AppUtils.readStream(response.body().byteStream())));
                    } else {
                        entryList = feedJsonParser.parseArray(source.id, new JSONArray(AppUtils.readStream(response.body().byteStream())));
                    }
                    saveEntries(appComponent, entryList);
                } catch (Exception ex) {
                } finally {
                    try {
                        response.body().byteStream().close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Closing the body releases the connection even when the response failed or
                // parsing threw.
                response.body().close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            if (appContext == null) {
                appContext = getApplicationContext();
            }

            // The application context must be MyApplication; otherwise the cast throws and is
            // caught below, so nothing is searched.
            AppComponent appComponent = ((MyApplication) appContext).getAppComponent();
            // May be null if no query was supplied; it is passed to buildSearchUrl unchanged.
            String searchQuery = getInputData().getString("search_query");
            OkHttpClient httpClient = HttpClientFactory.createHttpClient(15L, 20L);

            if (RemoteSettings.isLimitOkhttpRequests()) {
                // When remote settings ask for it, the dispatcher's maximum request count comes
                // from them.
                httpClient.dispatcher().setMaxRequests(RemoteSettings.getOkhttpMaxRequests());
            }

            // Only the first category's sources are searched; an empty category list throws here
            // and nothing is fetched.
            int categoryId = appComponent.getCategories().get(0).id;
            List<FeedSource> sourceList = appComponent.getSources(categoryId);
            if (sourceList != null) {
                // Sources are fetched in the reverse of the order getSources returns them.
                Collections.reverse(sourceList);
                if (!sourceList.isEmpty()) {
                    for (FeedSource source : sourceList) {
                        // The per-source catch keeps one failing source from stopping the rest.
                        try {
                            fetchFeed(appComponent, httpClient, source, searchQuery);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Success is reported even if every source failed, so WorkManager does not retry the
        // search.
        return Result.success();
    }
}
