// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (firebase-dynamic-links, not served),
// under the name the code uses: c() = getInstance(), a() = createDynamicLink(),
// getDynamicLink(Intent) as in the library. A short link is computed from the long link (a hash
// under DOMAIN) and kept in this process so getDynamicLink can resolve it again.
package l5;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import links.PendingLinkData;

public final class b_2 {
    public static final String DOMAIN = "https://vacancies.page.link/";
    private static final b_2 INSTANCE = new b_2();
    final Map<String, Uri> shortLinks = new ConcurrentHashMap<>();

    public static b_2 c() {
        return INSTANCE;
    }

    public a_2 a() {
        return new a_2(this);
    }

    /** Resolves a short link made here, or a long link carrying its deep link in "link". */
    public Task<PendingLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.toString().startsWith(DOMAIN)) {
            return Tasks.forResult(null);
        }
        Uri longLink = shortLinks.containsKey(data.toString()) ? shortLinks.get(data.toString()) : data;
        String deepLink = longLink.isHierarchical() ? longLink.getQueryParameter("link") : null;
        if (deepLink == null) {
            deepLink = longLink.toString();
        }
        PendingLinkData pending = new PendingLinkData();
        pending.linkData = new DynamicLinkData();
        pending.linkData.d = deepLink;
        return Tasks.forResult(pending);
    }
}
