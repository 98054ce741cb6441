/*
 * start has to run before a test touches the network or WorkManager. Its first call fixes the
 * shared base address, and every call resets per-test singletons and rewrites youtube_url in
 * RemoteConfig. offMain runs all calls on one background thread shared by every test in the JVM.
 * waitFor alternates real sleeps with moving the main looper's clock.
 */
package app.youtube;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.tools.ToolProvider;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import f6.RemoteConfig;

/**
 * Test support: runs the project's own stand-in server (stubs/server, compiled here) on a free
 * port, once per test JVM, and points the app's remote youtube_url at it; starts WorkManager and
 * the Picasso provider as the app's start does.
 */
public final class YoutubeStandIn {
    /**
     * One thread, so calls from offMain run one at a time in submission order; it is never shut
     * down.
     */
    private static final ExecutorService DATABASE = Executors.newSingleThreadExecutor();
    /**
     * Set only by the first start; start is synchronized, so the null check cannot launch two
     * servers.
     */
    private static String base;

    private YoutubeStandIn() {
    }

    public static synchronized String start() throws Exception {
        if (base == null) {
            File out = Files.createTempDirectory("stub-server").toFile();
            File[] sources = new File("stubs/server").listFiles((dir, name) -> name.endsWith(".java"));
            // The javac arguments are -d with the fresh output directory, then every .java file
            // found in stubs/server relative to the working directory.
            String[] args = new String[sources.length + 2];
            args[0] = "-d";
            args[1] = out.getPath();
            for (int i = 0; i < sources.length; i++) {
                args[i + 2] = sources[i].getPath();
            }
            // A nonzero result means compilation failed, and start stops before any server is
            // launched.
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args) != 0) {
                throw new IllegalStateException("stubs/server does not compile");
            }
            int port;
            // Port 0 makes the system pick a free port, which is released on close so the server
            // can bind it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Using the platform loader as parent keeps test-classpath classes out of the server's
            // view.
            ClassLoader loader = new URLClassLoader(new URL[]{out.toURI().toURL()}, ClassLoader.getPlatformClassLoader());
            // The array is cast to Object so that reflection passes it as main's single argument
            // instead of spreading it as varargs; main gets the port and the data directory.
            loader.loadClass("StubServer").getMethod("main", String[].class)
                    .invoke(null, (Object) new String[]{String.valueOf(port), "stubs/data"});
            base = "http://localhost:" + port;
        }
        // as at process start: the manifest's Picasso provider, which the video rows' thumbnails need
        Robolectric.setupContentProvider(PicassoProvider.class);
        // LiveData's main-thread executor holds a handler of the first test's main looper: a new one
        ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor());
        // AndroidViewModel's factory is a singleton holding the first test's application: a new one
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // WorkManager as the app starts it, made anew for this test's application
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // Both maps get the new youtube_url, so lookups see it whether they read defaults or
        // active values.
        for (String name : new String[]{"defaults", "active"}) {
            Field field = RemoteConfig.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<String, String>) field.get(RemoteConfig.getInstance())).put("youtube_url", base + "/youtube/");
        }
        return base;
    }

    /** Runs a database call off the main thread, as the app does, and returns its result. */
    public static <T> T offMain(Callable<T> call) {
        try {
            // get blocks until the call finishes, and any failure, including one thrown by the
            // call, becomes an AssertionError that fails the test.
            return DATABASE.submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper (and its clock) until the condition holds (at most 15 s). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Each round sleeps 50 ms of real time so other threads can progress, then moves the main
        // looper's clock 50 ms and runs what fell due. The final assertion reports what if the
        // condition never held.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(what, condition.getAsBoolean());
    }
}
