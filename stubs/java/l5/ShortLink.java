// Stand-in for the result of Firebase Dynamic Links' buildShortDynamicLink(): the short and the
// preview link, read through both names the code uses (l5.d_2 and links.ShortDynamicLink).
package l5;

import android.net.Uri;

import links.ShortDynamicLink;

public final class ShortLink implements d_2, ShortDynamicLink {
    private final Uri shortLink;
    private final Uri previewLink;

    public ShortLink(Uri shortLink, Uri previewLink) {
        this.shortLink = shortLink;
        this.previewLink = previewLink;
    }

    @Override
    public Uri q() {
        return shortLink;
    }

    @Override
    public Uri k() {
        return previewLink;
    }

    @Override
    public Uri getLink() {
        return shortLink;
    }

    @Override
    public Uri getPreviewLink() {
        return previewLink;
    }
}
