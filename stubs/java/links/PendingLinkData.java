// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData: the resolved link data.
package links;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public final class PendingLinkData {
    public DynamicLinkData linkData;
}
