/*
 * Checks how library version strings are joined and how a created lifecycle delegate reaches
 * queued callbacks. Registrations from LibraryVersionComponents make LibraryInfo entries, and
 * LibraryVersionSet joins them with those held by a PendingDelegateHolder. A holder that wraps a
 * DeferredLifecycleHelper passes a new delegate to the helper.
 */
package app.versioning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.lifecycle.DelegateCallback;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;
import com.google.android.gms.dynamic.LifecycleDelegate;

import feed.reader.di.ComponentRegistration;
import feed.reader.di.ScopedInstanceContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VersioningTest {

    @Test
    public void versionStringJoinsFixedAndRegisteredVersions() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentRegistration<?> fromContext =
                LibraryVersionComponents.createVersionRegistrar("app", Context::getPackageName);
        // The factory takes the Context from the container and uses the extractor's result, the
        // package name, as the version.
        LibraryInfo appVersion = (LibraryInfo) fromContext.factory.create(
                new ScopedInstanceContainer(fromContext, Collections.singletonMap(Context.class, context)));
        LibraryInfo fixed = (LibraryInfo) LibraryVersionComponents
                .createLibraryVersionComponent("fire-core", "20.3.3").factory.create(null);

        Set<LibraryInfo> versions = new LinkedHashSet<>();
        versions.add(fixed);
        versions.add(appVersion);
        // Built with 0, the holder's value is a set the test can add to. The game entry added
        // afterwards appears on the next call, so the set is read on each call.
        PendingDelegateHolder registry = new PendingDelegateHolder(0);
        LibraryVersionSet userAgent = new LibraryVersionSet(versions, registry);
        String expected = "fire-core/20.3.3 app/" + context.getPackageName();
        // Entries appear as name/version separated by single spaces, in the LinkedHashSet's
        // insertion order.
        assertEquals(expected, userAgent.getVersionInfo());

        ((Set<LibraryInfo>) registry.value).add(new LibraryVersion("game", "1"));
        assertEquals(expected + " game/1", userAgent.getVersionInfo());
        // A holder made with no argument adds nothing.
        assertEquals(expected, new LibraryVersionSet(versions, new PendingDelegateHolder()).getVersionInfo());
        assertEquals("LibraryVersion{libraryName=game, version=1}", new LibraryVersion("game", "1").toString());
    }

    @Test
    public void createdDelegateReachesQueuedCallbacks() {
        DeferredLifecycleHelper helper = new DeferredLifecycleHelper();
        List<LifecycleDelegate> received = new ArrayList<>();
        helper.c.add((DelegateCallback) received::add);
        LifecycleDelegate delegate = (LifecycleDelegate) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {LifecycleDelegate.class}, (proxy, method, args) -> null);

        // After the call, the queued callback has received the delegate, a holds it, c is empty
        // and b is null.
        new PendingDelegateHolder((Object) helper).onDelegateCreated(delegate);
        assertSame(delegate, received.get(0));
        assertSame(delegate, helper.a);
        assertTrue(helper.c.isEmpty());
        assertNull(helper.b);
    }
}
