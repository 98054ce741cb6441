// Stand-in for Meta Audience Network's CacheFlag (not served).
package com.facebook.ads;

public enum CacheFlag {
    NONE, ICON, IMAGE, VIDEO
}
