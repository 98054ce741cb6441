// Stand-in for Firebase Dynamic Links' ShortDynamicLink, under the name the code uses:
// q() = getShortLink(), k() = getPreviewLink().
package l5;

import android.net.Uri;

public interface d_2 {
    Uri q();

    Uri k();
}
