/*
 * Forwards the outcome of one OkHttp feed request to a FeedSyncWorker, together with the component
 * and feed source fixed at construction.
 */
package callback;

import androidx.annotation.NonNull;

import feed.reader.app.service.FeedSyncWorker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.data.AppComponent;

import model.FeedSource;

/**
 * Hands an OkHttp call's outcome to the worker with the app component and feed source.
 */
public final class SyncRequestCallback implements Callback {
    public final FeedSource feedSource;
    public final FeedSyncWorker worker;
    public final AppComponent appComponent;

    public SyncRequestCallback(FeedSyncWorker worker, AppComponent appComponent, FeedSource feedSource) {
        this.worker = worker;
        this.appComponent = appComponent;
        this.feedSource = feedSource;
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        // An I/O failure completes the sync for this source through completeSync, passing false
        // and an empty string.
        this.worker.completeSync(this.appComponent, this.feedSource, false, "", true);
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        // The response is passed on to processResponse without being closed here.
        this.worker.processResponse(response, this.appComponent, this.feedSource, false);
    }
}
