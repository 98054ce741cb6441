// Stand-in for Play services base's DeferredLifecycleHelper (play-services-base, not served): the
// delegate once created (a), the saved state (b) and the work queued until the delegate exists (c).
package com.google.android.gms.dynamic;

import android.os.Bundle;

import java.util.LinkedList;

public class DeferredLifecycleHelper {
    public LifecycleDelegate a;
    public Bundle b;
    public final LinkedList<Object> c = new LinkedList<>();
}
