// Stand-in for Firebase Dynamic Links' ShortDynamicLink, under the second name the code uses:
// getLink() = getShortLink(), getPreviewLink().
package links;

import android.net.Uri;

public interface GoogleAccount {
    Uri getLink();

    Uri getPreviewLink();
}
