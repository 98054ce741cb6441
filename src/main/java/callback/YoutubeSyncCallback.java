/*
 * Receives OkHttp results for a YoutubeTypeSyncWorker. Failures only count down the worker's
 * pending counter, while responses go to YoutubeTypeSyncWorker.handleResponse and their body is
 * then closed.
 */
package callback;

import android.content.Context;

import androidx.annotation.NonNull;

import feed.reader.app.service.YoutubeTypeSyncWorker;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.data.AppComponent;

public final class YoutubeSyncCallback implements Callback {
    public final Context context;
    public final YoutubeTypeSyncWorker worker;
    public final AppComponent appComponent;

    public YoutubeSyncCallback(YoutubeTypeSyncWorker worker, Context context, AppComponent appComponent) {
        this.worker = worker;
        this.context = context;
        this.appComponent = appComponent;
    }

    /**
     * An I/O failure ends the request for the worker, which waits for each of its requests.
     */
    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        worker.pending.countDown();
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        // Exceptions from handleResponse are printed rather than rethrown, so the finally block
        // always runs. A null body there throws and is caught as well.
        try {
            YoutubeTypeSyncWorker.handleResponse(this.worker, this.context, response, this.appComponent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                response.body().close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
