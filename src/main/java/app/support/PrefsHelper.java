/*
 * Thin static wrappers over the default SharedPreferences, each fixing a key and its default.
 * Every write uses apply, so it returns before the disk write finishes while reads in the same
 * process see the new value at once. Several keys are built by appending an id, giving each
 * category or YouTube type its own entry. The change listeners here are the way screens learn of
 * writes made elsewhere, such as the toolbar-tap flip.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** The app's saved preferences, keyed as the code reads them. */
public final class PrefsHelper {
    private PrefsHelper() {
    }

    /**
     * SharedPreferences holds listeners only weakly, so the caller must keep a strong reference
     * and pass the same instance to unregisterPreferenceListener.
     */
    public static void registerPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    /** The entry list layout: "layout_type_list" (default), "layout_type_double" or "layout_type_large". */
    public static String getLayoutType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("layout_type", "layout_type_list");
    }

    public static void setLayoutType(Context context, String layoutType) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("layout_type", layoutType).apply();
    }

    /** The entry lists' view mode: "all_entries" (default) or "unread". */
    public static String getViewMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("view_mode", "all_entries");
    }

    /** On: the entry lists run oldest first; off (default): newest first. */
    public static boolean isSortByDate(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sort_by_date", false);
    }

    /** The id of the default feed set in use ("defaults"[].id of default_feeds_json); "" picks the first. */
    public static String getFeedLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("feeds_language_code", "");
    }

    public static void setDefaultFeedsVersion(Context context, int version) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("default_feeds_version", version).apply();
    }

    /** Flips "toolbar_clicked", so each tap or tab reselect is heard as a change: the lists scroll to the top. */
    public static void handleTabChange(Context context) {
        // The stored value itself carries no meaning; listeners react only to the change. Example:
        // false becomes true, the next tap turns true back to false, and each flip notifies.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.edit().putBoolean("toolbar_clicked", !preferences.getBoolean("toolbar_clicked", false)).apply();
    }

    /** The key of a category's "synced once" flag, which the list's sync observer saves. */
    public static String getCategoryFlagKey(int categoryId) {
        // Example: category 7 uses "category_flag_7"; setCategoryFlag writes it through saveState,
        // and getState reads it with false as the default.
        return "category_flag_" + categoryId;
    }

    public static void setCategoryFlag(Context context, int categoryId, boolean value) {
        saveState(context, getCategoryFlagKey(categoryId), value);
    }

    public static void setCategoryCount(Context context, int categoryId, int count) {
        // Each category has its own key, for example "category_count_3" for category 3.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("category_count_" + categoryId, count).apply();
    }

    /**
     * Generic boolean access under any key; getState reads a missing key as false.
     */
    public static void saveState(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getState(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setAppRaterLaunchCount(Context context, long count) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("app_rater_launch_count", count).apply();
    }

    public static void setAppRaterDateFirstLaunch(Context context, long millis) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("app_rater_date_first_launch", millis).apply();
    }

    /** The saved theme's name ("theme_app"); the first theme when none is saved. */
    public static String getThemeName(Context context) {
        // The default is computed: Themes.values()[0] is 1, whose name is "blue".
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_app",
                Themes.name(Themes.values()[0]));
    }

    /** Saves a pager's current page under its key. */
    public static void savePosition(Context context, String key, int position) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, position).apply();
    }

    /** How a video plays ("youtube_player_mode"): the index of pref_youtube_player_modes_entries, "0" by default. */
    public static String getYoutubePlayerMode(Context context) {
        // Stored as a string holding an index, for example "2" for the third option;
        // PlayerModeListener writes it with String.valueOf.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("youtube_player_mode", "0");
    }

    /** Whether the YouTube terms were accepted ("youtube_terms_and_privacy", set by the terms dialog). */
    public static boolean isPolicyAccepted(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("youtube_terms_and_privacy", false);
    }

    /** Marks the YouTube type sync as requested ("is_youtube_types_updated"). */
    public static void setYoutubeTypesUpdated(Context context, boolean updated) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("is_youtube_types_updated", updated).apply();
    }

    public static void setYoutubePlayerMode(Context context, String mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("youtube_player_mode", mode).apply();
    }

    /** A YouTube type's next page token ("type_string" + typeId); "" when there is no next page. */
    public static String getTypeString(Context context, int typeId) {
        // Keys append the id with no separator, so type 12 uses "type_string12". The empty string
        // also means "no further page", which AppViewModel checks before it fetches.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("type_string" + typeId, "");
    }

    public static void putTypeString(Context context, int typeId, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("type_string" + typeId, value).apply();
    }

    /** A YouTube tab's list position, read back as "scrolled_position" + typeId. */
    public static void saveScrolledPosition(Context context, int typeId, int position) {
        // Built the same way: type 4 uses "scrolled_position4".
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("scrolled_position" + typeId, position).apply();
    }
}
