/*
 * Builds three executors: a single background thread for disk work, so those tasks run one at a
 * time in order; a pool of three threads for network work; and one that posts runnables to a
 * Handler on the main looper.
 */
package feed.reader.startup;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors {
    public final Executor diskIO;
    public final Executor networkIO;
    public final Executor mainThread;

    public AppExecutors() {
        ExecutorService backgroundService = Executors.newSingleThreadExecutor();
        ExecutorService networkService = Executors.newFixedThreadPool(3);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        diskIO = backgroundService;
        networkIO = networkService;
        mainThread = mainHandler::post;
    }
}
