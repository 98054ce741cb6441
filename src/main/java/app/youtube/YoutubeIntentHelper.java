/*
 * Builds ACTION_VIEW intents for YouTube channels and videos. Intents pinned to the YouTube
 * package are checked with resolveActivity, and when no activity on the device answers they fall
 * back to an unpinned web URL. parseMode turns a stored preference string into the mode that
 * createPlayIntent takes.
 */
package app.youtube;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open YouTube content: in the YouTube app when it is installed, else in the browser,
 * and the play intent of each player mode (pref_youtube_player_modes_entries).
 */
public final class YoutubeIntentHelper {
    public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    /**
     * These are the values parseMode returns; createPlayIntent treats any value other than 1 or 2
     * like MODE_YOUTUBE_APP.
     */
    public static final int MODE_YOUTUBE_APP = 0;
    public static final int MODE_BROWSER = 1;
    public static final int MODE_CHOOSER = 2;

    private YoutubeIntentHelper() {
    }

    public static String getYoutubePackage(Context context) {
        return YOUTUBE_PACKAGE;
    }

    /** A channel page, in the YouTube app when it is installed. */
    public static Intent createChannelIntent(Context context, String channelId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/" + channelId))
                .setPackage(getYoutubePackage(context));
        // prepareIntent drops the package when no activity resolves, so the same https URL then
        // opens in a browser.
        return prepareIntent(intent, context);
    }

    /** Lets the browser take an intent meant for the YouTube app when the app is not installed. */
    public static Intent prepareIntent(Intent intent, Context context) {
        if (intent.getPackage() != null && intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        return intent;
    }

    /** The intent that plays a video in the given player mode. */
    public static Intent createPlayIntent(Context context, String videoId, int mode) {
        switch (mode) {
            case MODE_BROWSER:
                return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
            case MODE_CHOOSER:
                // The chooser wraps the short link with no title, letting the user pick any app
                // that handles it.
                return Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/" + videoId)), null);
            default: {
                // This intent uses the vnd.youtube scheme rather than https, so its fallback
                // builds a new watch-page intent instead of only clearing the package as
                // prepareIntent does.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                        .setPackage(getYoutubePackage(context));
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    // no YouTube app: its watch page in the browser
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
                }
                return intent;
            }
        }
    }

    /** A stored player mode as its index; a value that is not a number gives the first mode. */
    public static int parseMode(String mode) {
        try {
            // Example: "2" gives MODE_CHOOSER; null or "abc" throw NumberFormatException and give
            // MODE_YOUTUBE_APP; "7" is returned as is.
            return Integer.parseInt(mode);
        } catch (NumberFormatException e) {
            return MODE_YOUTUBE_APP;
        }
    }
}
