/*
 * Static helpers shared by the app's screens. Sharing works in two steps: createShareBundle packs
 * subject, body, image, link and scheme under fixed keys, then getShareUri and the share methods
 * read those keys back. Each share method falls back to the system chooser or a web page when no
 * app takes its intent. Theme helpers resolve attributes from the activity, or from its action
 * bar's themed context. openDeepLink routes a link to the radio, YouTube, entry or browser screen,
 * looking entries up on the disk executor and navigating on the main thread.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bahrainjobapp.vacancies.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The app's shared helpers for activities, sharing and links. */
public final class AppUtils {
    private AppUtils() {
    }

    /** Tints a menu item's icon with the action bar's control colour, so it reads on the toolbar. */
    public static void tintMenuItem(Activity activity, MenuItem item) {
        Drawable icon = item.getIcon();
        if (activity == null || icon == null) {
            return;
        }
        // The action bar's themed context is preferred, since a toolbar can use a different theme
        // from its activity and so resolve a different colorControlNormal.
        Context themed = activity;
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                themed = actionBar.getThemedContext();
            }
        }
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed. A non-zero resourceId means the result
        // is a colour resource to load; otherwise data holds the colour itself. If the attribute
        // is missing, the icon is left untouched.
        if (themed.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorControlNormal, value, true)) {
            int color = value.resourceId != 0 ? ContextCompat.getColor(themed, value.resourceId) : value.data;
            // mutate gives this icon its own state, so the tint does not recolour other users of
            // the same drawable; wrap lets the tint apply on older platforms.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            item.setIcon(icon);
        }
    }

    /** The text of an asset file (UTF-8). */
    public static String readAssetFile(Context context, String fileName) throws IOException {
        // try-with-resources closes the asset stream even when reading fails; a missing fileName
        // makes open throw IOException.
        try (InputStream in = context.getAssets().open(fileName)) {
            return readStream(in);
        }
    }

    public static boolean isNougatOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** The drawable shown while an entry image loads or when it fails. */
    public static int getImagePlaceholder(Context context) {
        return R.drawable.entry_image_placeholder;
    }
    /**
     * The share bundle the share sheet and the share methods read: subject and body under
     * "shareSubject"/"shareBody", then the image (or description), the permalink and the app
     * scheme of the deep link. (The lists' buildShareBundle is this method.)
     */
    public static android.os.Bundle createShareBundle(String subject, String body, String image, String link, String scheme) {
        // Values are stored as given, so a null argument is stored as null; the readers'
        // getString(key, "") turns such nulls back into empty strings.
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("shareSubject", subject);
        bundle.putString("shareBody", body);
        bundle.putString("shareImage", image);
        bundle.putString("shareLink", link);
        bundle.putString("shareScheme", scheme);
        return bundle;
    }

    /** Opens the share sheet (ContentShareDialogFragment) for a bundle from createShareBundle. */
    public static void showShareDialog(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.FragmentManager fragmentManager, android.os.Bundle bundle) {
        // Without an activity or a fragment manager the call does nothing, so a share from a
        // detached screen is simply dropped.
        if (activity == null || fragmentManager == null) {
            return;
        }
        app.fragments.ContentShareDialogFragment dialog = new app.fragments.ContentShareDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "share_dialog");
    }

    /** The link to shorten: the app-scheme deep link to the permalink (or the body's link). */
    public static android.net.Uri getShareUri(android.os.Bundle bundle) {
        String link = bundle.getString("shareLink", "");
        if (android.text.TextUtils.isEmpty(link)) {
            link = bundle.getString("shareBody", "");
        }
        String scheme = bundle.getString("shareScheme", "");
        return android.net.Uri.parse(android.text.TextUtils.isEmpty(scheme) ? link : scheme + "://" + link);
    }

    /** The shared text: the subject as plain text, then the body on its own line. */
    private static String shareText(android.os.Bundle bundle) {
        String subject = bundle.getString("shareSubject", "");
        String body = bundle.getString("shareBody", "");
        if (android.text.TextUtils.isEmpty(subject)) {
            return body;
        }
        // Jsoup strips markup and decodes entities from the subject, so "<b>Hi</b> &amp; bye"
        // becomes "Hi & bye"; the body is passed through unchanged.
        return org.jsoup.Jsoup.parse(subject).text() + "\n" + body;
    }

    private static android.content.Intent textIntent(android.os.Bundle bundle, String text) {
        // A plain-text ACTION_SEND; the subject is also put into EXTRA_SUBJECT for apps that have
        // a separate subject field.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, bundle.getString("shareSubject", ""));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
        return intent;
    }

    /** Sends the share to that app; when it is not installed, the system chooser opens instead. */
    public static void shareToApp(Activity activity, android.os.Bundle bundle, String packageName) {
        android.content.Intent intent = textIntent(bundle, shareText(bundle));
        intent.setPackage(packageName);
        // A null packageName skips the lookup and goes straight to the chooser. resolveActivity
        // returns null when the package is not installed or has no activity for text shares.
        if (packageName == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            shareViaChooser(activity, bundle);
            return;
        }
        activity.startActivity(intent);
    }

    /** Facebook takes only the link; without its app the web share page opens. */
    public static void shareToFacebook(Activity activity, android.os.Bundle bundle, String packageName) {
        // The body is treated as the link and sent on its own, without the subject; for the web
        // fallback it is URL-encoded, so a space becomes %20.
        String link = bundle.getString("shareBody", "");
        android.content.Intent intent = textIntent(bundle, link);
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + android.net.Uri.encode(link)));
        }
        activity.startActivity(intent);
    }

    /** Tweets the text; without the Twitter app the web tweet page opens. */
    public static void shareToTwitter(Activity activity, android.os.Bundle bundle, String packageName) {
        // The full text, subject line first, is encoded into the web page's text parameter so the
        // tweet arrives prefilled.
        String text = shareText(bundle);
        android.content.Intent intent = textIntent(bundle, text);
        intent.setPackage(packageName);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("https://twitter.com/intent/tweet?text=" + android.net.Uri.encode(text)));
        }
        activity.startActivity(intent);
    }

    /** An SMS with the text; without an SMS app the system chooser opens instead. */
    public static void shareViaSms(Activity activity, android.os.Bundle bundle) {
        // smsto: with no number opens a new message whose recipient the user picks; the text
        // travels in the sms_body extra.
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO, android.net.Uri.parse("smsto:"));
        intent.putExtra("sms_body", shareText(bundle));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            shareViaChooser(activity, bundle);
            return;
        }
        activity.startActivity(intent);
    }

    /** The system share chooser with the text. */
    public static void shareViaChooser(Activity activity, android.os.Bundle bundle) {
        // createChooser shows the picker even when a default app is set; the share string is its
        // title.
        activity.startActivity(android.content.Intent.createChooser(textIntent(bundle, shareText(bundle)),
                activity.getString(R.string.share)));
    }

    public static void showToast(Activity activity, String message, boolean longDuration) {
        if (activity != null) {
            android.widget.Toast.makeText(activity, message, longDuration ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds rather than truncating: 1.5dp at density 1.5 is 2.25px, giving 2, while at
        // density 1.75 it is 2.625px, giving 3.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The side of a square list thumbnail, in pixels. */
    public static int thumbnailSize(Context context) {
        // 80dp gives 160px at density 2.0 and 240px at density 3.0.
        return dpToPx(context, 80);
    }

    /** Whether the system has notification channels (Android 8.0 and later). */
    public static boolean hasNotificationChannels() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Puts the activity in the saved theme; call before super.onCreate. withActionBar keeps the window's action bar. */
    public static void prepareActivity(Activity activity, boolean withActionBar) {
        // An unknown or missing saved name maps to the first theme through Themes.valueOf, so
        // setTheme always receives one of the six styles.
        int theme = Themes.valueOf(PrefsHelper.getThemeName(activity));
        activity.setTheme(Themes.style(theme, withActionBar));
    }

    /** Whether the context's theme is a light one. */
    public static boolean isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        // Both checks are needed: resolveAttribute is false when the theme lacks the attribute,
        // and a dark theme resolves it with data 0.
        return context.getTheme().resolveAttribute(androidx.appcompat.R.attr.isLightTheme, value, true) && value.data != 0;
    }

    /** Opens the URL in the app that handles it (the browser for web links). */
    public static void openUrl(Context context, String url) {
        try {
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            // When no app can view the URL, a toast shows the URL instead of letting the exception
            // escape.
            android.widget.Toast.makeText(context, url, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /** A source's search URL (ending in its query parameter) with the URL-encoded query appended. */
    public static String buildSearchUrl(String query, String searchUrl) {
        try {
            // URLEncoder uses form encoding, so "data jobs & more" becomes "data+jobs+%26+more".
            // UTF-8 is a charset every Java platform must support, so the catch only rethrows.
            return searchUrl + java.net.URLEncoder.encode(query, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The whole stream as UTF-8 text. */
    public static String readStream(InputStream in) throws IOException {
        // Reads 8 KB chunks until read returns -1 and decodes once at the end, so a multi-byte
        // character split across chunks still decodes correctly. The stream is not closed here;
        // the caller owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The refresh spinner's colour (foreground) or its disc's colour, as a colour resource. */
    public static int getColorSchemeRes(Activity activity, boolean foreground) {
        if (foreground) {
            return android.R.color.holo_blue_dark;
        }
        // Light themes get a white disc; any other theme gets the dark background colour.
        return isLightTheme(activity) ? android.R.color.white : android.R.color.background_dark;
    }

    public static String getChannelUrl(String channelId) {
        return "https://www.youtube.com/channel/" + channelId;
    }

    public static String getPlaylistUrl(String playlistId) {
        return "https://www.youtube.com/playlist?list=" + playlistId;
    }

    /** Plays a tapped video in the saved player mode (YoutubeIntentHelper.createPlayIntent). */
    public static void recordVideoClick(Activity activity, String videoId, int playerMode) {
        if (activity != null) {
            activity.startActivity(app.youtube.YoutubeIntentHelper.createPlayIntent(activity, videoId, playerMode));
        }
    }

    /** Runs after a screen's own back handling: the screen leaves with the fragment fade. */
    public static void handleBackPressed(Activity activity) {
        // overridePendingTransition changes only a transition that has already been requested,
        // which is why it follows the screen's own back handling.
        activity.overridePendingTransition(R.anim.fade_in_fragment, R.anim.fade_out_fragment);
    }

    /** Readies a toolbar search item: its icon tinted, its search box as wide as the toolbar, with its hint. */
    public static void setupSearchItem(Activity activity, MenuItem item) {
        tintMenuItem(activity, item);
        if (item.getActionView() instanceof androidx.appcompat.widget.SearchView) {
            androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) item.getActionView();
            // Integer.MAX_VALUE lifts SearchView's default maximum width, so the expanded box can
            // fill the toolbar.
            searchView.setMaxWidth(Integer.MAX_VALUE);
            searchView.setQueryHint(activity.getString(R.string.search_news));
        }
    }

    /**
     * Opens the screen a link names, then finishes the activity: a radio link
     * ("scheme_radio://station title") the radio screen, a YouTube link the video, any other link
     * the entry with that URL (the browser when no stored entry has it). A link naming nothing
     * known goes to onNoLink.
     */
    public static void openDeepLink(feed.reader.app.ui.activities.DeepLinkActivity activity, String link) {
        // Radio links are matched by prefix rather than parsed as a URI. The rest is
        // percent-decoded, so "Station%20One" becomes "Station One", and it must equal a title
        // exactly.
        String radioPrefix = activity.getString(R.string.scheme_radio) + "://";
        if (link.startsWith(radioPrefix)) {
            String title = android.net.Uri.decode(link.substring(radioPrefix.length()));
            // The station id is the title's index in radio_station_titles; indexOf gives -1 when
            // nothing matches.
            int stationId = java.util.Arrays.asList(activity.getResources().getStringArray(R.array.radio_station_titles)).indexOf(title);
            if (stationId < 0) {
                activity.onNoLink();
                return;
            }
            activity.startActivity(new android.content.Intent(activity, feed.reader.app.ui.activities.RadioPlayerActivity.class)
                    .putExtra("STATION_ID", stationId));
            activity.finish();
            return;
        }
        android.net.Uri uri = android.net.Uri.parse(link);
        String host = uri.getHost();
        // A link without a host, such as plain text or a relative path, goes to onNoLink.
        if (host == null) {
            activity.onNoLink();
            return;
        }
        if (host.endsWith("youtu.be") || host.endsWith("youtube.com")) {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, uri));
            activity.finish();
            return;
        }
        app.data.AppComponent component = ((feed.reader.app.MyApplication) activity.getApplicationContext()).getAppComponent();
        // The database is queried off the main thread, and the intent is started back on the main
        // thread. The activity is finished only inside that last callback, so it stays open until
        // navigation happens.
        component.executors.diskIO.execute(() -> {
            model.Entry entry = component.database.entryDao().getByUrl(link);
            // When no entry matched, category 0 is used as a placeholder; the browser branch never
            // reads it.
            int categoryId = entry == null ? 0 : component.database.feedSourceDao().getCategoryIdByFeedId(entry.feedId);
            component.executors.mainThread.execute(() -> {
                android.content.Intent intent;
                if (entry != null) {
                    intent = new android.content.Intent(activity, feed.reader.app.ui.activities.EntryDetailActivity.class)
                            .putExtra("id", categoryId)
                            .putExtra("entry_id", entry.id)
                            .putExtra("is_go_home", true);
                } else {
                    intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
                }
                activity.startActivity(intent);
                activity.finish();
            });
        });
    }
}
