/*
 * Unit-tests small dependency-injection pieces without Android. LazySet turns a list of providers
 * into an unmodifiable set on the first get. PendingProvider queues whenAvailable handlers until a
 * delegate is set, which may happen only once. ExecutorListenerRegistry holds events until
 * publishing is enabled, then delivers each event to every listener on that listener's executor.
 */
package feed.reader.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.firebase.inject.Provider;

import org.junit.Test;

import p4.EventType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DiPartsTest {

    @Test
    public void lazySetResolvesProvidersOnce() {
        // A one-element array lets the lambda count calls, since captured locals must be
        // effectively final.
        int[] calls = {0};
        Provider<String> a = () -> {
            calls[0]++;
            return "a";
        };
        LazySet<String> set = new LazySet<>(Arrays.asList(a, () -> "b"));
        Set<?> values = (Set<?>) set.get();
        set.get();
        // get runs twice but provider a only once, so the set is built on the first get and
        // reused.
        assertEquals(1, calls[0]);
        assertEquals(Set.of("a", "b"), values);
        // The returned set is unmodifiable: add must throw UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> ((Set<Object>) values).add("c"));
    }

    /** A second caller that comes while the set is being filled waits for all of it. */
    @Test
    public void lazySetIsSeenOnlyOnceFilled() throws Exception {
        // A list holds the set so the thread's lambda, created before the set exists, can reach it
        // later.
        List<LazySet<String>> set = new ArrayList<>();
        List<Set<?>> seen = new ArrayList<>();
        Thread other = new Thread(() -> seen.add(new HashSet<>((Set<?>) set.get(0).get())));
        Provider<String> first = () -> {
            other.start();
            try {
                // The first provider starts the other get in the middle of filling. If that get
                // blocks until filling ends, this join times out after 500 ms and filling
                // finishes; if it returned early, it would see a set without b.
                other.join(500);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return "a";
        };
        set.add(new LazySet<>(Arrays.asList(first, () -> "b")));
        set.get(0).get();
        other.join();
        // The other thread's copy must contain both values.
        assertEquals(Set.of("a", "b"), seen.get(0));
    }

    @Test
    public void pendingHandlersRunOnceTheDelegateIsSet() {
        // Built with a null delegate and EmptyProvider.INSTANCE, the provider has no value, so get
        // returns null.
        PendingProvider<String> provider = new PendingProvider<>(null, EmptyProvider.INSTANCE);
        List<String> handled = new ArrayList<>();
        provider.whenAvailable(p -> handled.add("first " + p.get()));
        provider.whenAvailable(p -> handled.add("second " + p.get()));
        assertNull(provider.get());
        assertTrue(handled.isEmpty());

        // Setting the delegate runs the queued handlers in the order they were added.
        provider.set(() -> "v");
        assertEquals(Arrays.asList("first v", "second v"), handled);
        // A handler added after set runs at once.
        provider.whenAvailable(p -> handled.add("late " + p.get()));
        assertEquals("late v", handled.get(2));
        assertEquals("v", provider.get());
        // set succeeds only once; a second call throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> provider.set(() -> "w"));
    }

    @Test
    public void listenersGetEventsOnTheirExecutorsOncePublishingIsEnabled() {
        List<String> log = new ArrayList<>();
        Executor direct = Runnable::run;
        Executor tagged = task -> {
            log.add("tagged");
            task.run();
        };
        ExecutorListenerRegistry registry = new ExecutorListenerRegistry(direct);
        registry.addListener(event -> log.add("one " + event.payload));
        registry.addListener(tagged, event -> log.add("two " + event.payload));

        // Events published before enablePublishing are held, not dropped, and they appear once
        // publishing is enabled.
        registry.publish(new EventType("early"));
        assertTrue(log.isEmpty());
        registry.enablePublishing();
        registry.publish(new EventType("late"));
        // Sorting removes any dependence on delivery order; the expected list shows both listeners
        // got both events, and the tagged executor ran once per event delivered to listener two.
        log.sort(null);
        assertEquals(Arrays.asList("one early", "one late", "tagged", "tagged", "two early", "two late"), log);
    }
}
