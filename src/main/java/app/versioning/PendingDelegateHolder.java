/*
 * Holds one untyped value whose meaning depends on the constructor: Boolean.TRUE by default, a new
 * HashSet from the int constructor unless the mode is 3, or any given object. get returns the
 * value as it is. LibraryVersionSet reads the value as a set of versions, while onDelegateCreated
 * treats it as a DeferredLifecycleHelper.
 */
package app.versioning;

import app.lifecycle.DelegateCallback;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;
import com.google.android.gms.iid.zzaj;

import java.util.HashSet;
import java.util.Iterator;

public final class PendingDelegateHolder implements OnDelegateCreatedListener, zzaj {

  /**
   * volatile, so a holder written to this field by one thread is visible to other threads.
   */
  public static volatile PendingDelegateHolder instance;

  /**
   * Neither volatile nor guarded here; LibraryVersionSet locks on the set itself while reading it.
   */
  public Object value;

  public PendingDelegateHolder() {
    this.value = Boolean.TRUE;
  }

  @Override // com.google.android.gms.dynamic.OnDelegateCreatedListener
  public final void onDelegateCreated(LifecycleDelegate lifecycleDelegate) {
    // The value must be a DeferredLifecycleHelper; any other value, including the default
    // Boolean.TRUE, makes this cast throw ClassCastException.
    DeferredLifecycleHelper deferredLifecycleHelper = (DeferredLifecycleHelper) this.value;
    // The delegate is stored in field a first, and each callback queued in c receives that stored
    // delegate. Afterwards c is cleared and b set to null, so the callbacks are not run again on a
    // later call.
    deferredLifecycleHelper.a = lifecycleDelegate;
    Iterator iterator = deferredLifecycleHelper.c.iterator();
    while (iterator.hasNext()) {
      DelegateCallback callback = (DelegateCallback) iterator.next();
      callback.onDelegateReady(((DeferredLifecycleHelper) this.value).a);
    }
    ((DeferredLifecycleHelper) this.value).c.clear();
    ((DeferredLifecycleHelper) this.value).b = null;
  }

  /**
   * With mode 3 the value stays null, so get returns null and LibraryVersionSet finds no set to
   * add.
   */
  public PendingDelegateHolder(int mode) {
    // mode 3 leaves the value unset
    if (mode != 3) {
      this.value = new HashSet<>();
    }
  }

  /**
   * Stores the object exactly as given, null included.
   */
  public PendingDelegateHolder(Object value) {
    this.value = value;
  }

  @Override // com.google.android.gms.iid.zzaj
  public final Object get() {
    // Returns the raw value without a cast; callers check or cast its type themselves.
    return this.value;
  }
}
