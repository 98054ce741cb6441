/*
 * Shows a notification built from the work's input data; any failure is swallowed silently, and
 * the work still reports success, so it is never retried.
 */
package feed.reader.app.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import notification.NotificationHelper;

public class NotificationWorker extends Worker {
    public final Context appContext;

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.appContext = context;
    }

    @NonNull
    @Override
    public final Result doWork() {
        try {
            (new NotificationHelper(appContext)).showNotification(getInputData());
        } catch (Exception ex) {
        }
        return Result.success();
    }
}
