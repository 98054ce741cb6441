// Stand-in for Firebase Dynamic Links' internal DynamicLinkData: d = the deep link.
package com.google.firebase.dynamiclinks.internal;

public final class DynamicLinkData {
    public String d;
}
