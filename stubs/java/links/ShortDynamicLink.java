// Stand-in for Firebase Dynamic Links' ShortDynamicLink, in the package the code reaches it in:
// getLink() = getShortLink(), getPreviewLink().
package links;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getLink();

    Uri getPreviewLink();
}
