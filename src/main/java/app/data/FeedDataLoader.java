/*
 * Turns one parsed block into entities. parseFeedSources writes the categories itself but only
 * returns the sources for the caller to store. parseTabs only builds the tab list, and resolve
 * serves AppComponent.getSources at read time.
 */
package app.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import model.Category;
import model.FeedSource;
import model.TabInfo;

/**
 * Reads one block of default_feeds.json (the asset, or the remote value default_feeds_json):
 * {@code {"id": "en", "name": "English", "categories": [{"id": 1, "title": s, "sources": [{"id": 1,
 * "title": s, "url": s, "format": 0|1, "search_url": s, "json_search_url": s}]}], "tabs": [{"id": 1,
 * "unique_id": s, "is_channel": 0|1, "title": s}]}}. A URL not starting with "http" is a path on
 * the site named by the remote value site_url; it is stored as given and resolved when read
 * (AppComponent.getSources), so the site can change after the import.
 */
public final class FeedDataLoader {

    /** Replaces the stored categories with the block's and returns its sources, each bound to its category. */
    public static List<FeedSource> parseFeedSources(AppDatabase database, JSONObject block) throws JSONException {
        // Read before deleteAll, so a block without categories throws and leaves the stored
        // categories untouched.
        JSONArray categories = block.getJSONArray("categories");
        List<FeedSource> sources = new ArrayList<>();
        database.categoryDao().deleteAll();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject categoryJson = categories.getJSONObject(i);
            Category category = new Category();
            // A missing id reads as 0. Sources take the row id that insert returns, not this
            // value.
            category.id = categoryJson.optInt("id");
            category.title = categoryJson.getString("title");
            int categoryId = (int) database.categoryDao().insert(category);
            JSONArray sourcesJson = categoryJson.getJSONArray("sources");
            for (int j = 0; j < sourcesJson.length(); j++) {
                JSONObject json = sourcesJson.getJSONObject(j);
                FeedSource source = new FeedSource();
                // id and url are required and throw when missing. title and both search URLs fall
                // back to an empty string, which resolve passes through unchanged.
                source.id = json.getInt("id");
                source.categoryId = categoryId;
                source.title = json.optString("title");
                source.url = json.getString("url");
                source.format = json.optInt("format");
                source.searchUrl = json.optString("search_url");
                source.jsonSearchUrl = json.optString("json_search_url");
                sources.add(source);
            }
        }
        return sources;
    }

    public static List<TabInfo> parseTabs(JSONObject block) throws JSONException {
        List<TabInfo> tabs = new ArrayList<>();
        // A block without tabs yields an empty list instead of throwing.
        JSONArray tabsJson = block.optJSONArray("tabs");
        for (int i = 0; tabsJson != null && i < tabsJson.length(); i++) {
            JSONObject json = tabsJson.getJSONObject(i);
            TabInfo tab = new TabInfo();
            tab.id = json.optInt("id");
            // unique_id is the one required tab field.
            tab.uniqueId = json.getString("unique_id");
            tab.isChannel = json.optInt("is_channel");
            tab.title = json.optString("title");
            tabs.add(tab);
        }
        return tabs;
    }

    static String resolve(String siteUrl, String url) {
        // The prefix test also covers https, and null or empty values come back as they are.
        if (url == null || url.isEmpty() || url.startsWith("http")) {
            return url;
        }
        // Only trailing slashes on siteUrl are stripped and none is added, so the path must bring
        // its own. Example: a site_url of S// with /feed gives S/feed.
        return siteUrl.replaceAll("/+$", "") + url;
    }
}
