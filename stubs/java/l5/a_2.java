// Stand-in for Firebase Dynamic Links' DynamicLink.Builder, under the name the code uses: field b
// holds the builder parameters ("dynamicLink" = the long link), a() = buildShortDynamicLink().
package l5;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class a_2 {
    public final Bundle b = new Bundle();
    private final b_2 links;

    a_2(b_2 links) {
        this.links = links;
    }

    public Task<ShortLink> a() {
        Uri longLink = b.getParcelable("dynamicLink");
        if (longLink == null) {
            return Tasks.forException(new IllegalArgumentException("Missing long link"));
        }
        String code = Integer.toHexString(longLink.toString().hashCode());
        Uri shortLink = Uri.parse(b_2.DOMAIN + code);
        links.shortLinks.put(shortLink.toString(), longLink);
        return Tasks.forResult(new ShortLink(shortLink, Uri.parse(shortLink + "?d=1")));
    }
}
