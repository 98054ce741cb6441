/*
 * Each constant bundles an app package, a label string resource, an icon drawable and a literal
 * colour. Declaration order is the grid order, so reordering the constants changes which target
 * each grid position opens.
 */
package app.share;

import com.bahrainjobapp.vacancies.R;

/**
 * The share sheet's targets, in grid order (the listeners index values() by grid position).
 * packageName is the app a share goes to; null for SMS and the system chooser.
 */
public enum ShareTarget {
    FACEBOOK("com.facebook.katana", R.string.share_target_facebook, R.drawable.ic_share_target, 0xff3b5998),
    TWITTER("com.twitter.android", R.string.share_target_twitter, R.drawable.ic_share_target, 0xff1da1f2),
    WHATSAPP("com.whatsapp", R.string.share_target_whatsapp, R.drawable.ic_share_target, 0xff25d366),
    SMS(null, R.string.share_target_sms, R.drawable.ic_share_target, 0xffff9800),
    ANDROID(null, R.string.share_target_more, R.drawable.ic_share_target, 0xff607d8b);

    public final String packageName;
    public final int nameRes;
    public final int iconResId;
    /**
     * A packed ARGB colour value with full alpha, not a resource id, unlike nameRes and iconResId.
     */
    public final int color;

    ShareTarget(String packageName, int nameRes, int iconResId, int color) {
        this.packageName = packageName;
        this.nameRes = nameRes;
        this.iconResId = iconResId;
        this.color = color;
    }
}
