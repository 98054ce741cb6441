/*
 * Glide target that finishes a notification whose image loads asynchronously: on success it sets
 * the bitmap as the builder's large icon and posts, and on failure it posts without one. Both
 * paths post under the fixed id 101 through the holder's NotificationManagerCompat, creating that
 * manager first if the holder has none yet.
 */
package notification;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class NotificationImageTarget extends CustomTarget<Bitmap> {
    // the image could not be loaded: show the notification without a large icon
    @Override
    public final void onLoadFailed(@Nullable Drawable errorDrawable) {
        showNotification();
    }

    // shows the notification without a large icon
    public final void showNotification() {
        NotificationHelper holder = this.holder;
        if(holder.compatManager == null)
            holder.compatManager = NotificationManagerCompat.from(holder.context);
        // A fixed id, so each post from this target replaces the previous one rather than
        // stacking.
        holder.compatManager.notify(101, builder.build());
    }
    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The builder is shared with the caller, so this icon stays on any later build of it.
        builder.setLargeIcon(resource);
        // UPDATE NOTIFICATION
        NotificationHelper holder = this.holder;
        if(holder.compatManager == null)
            holder.compatManager = NotificationManagerCompat.from(holder.context);
        holder.compatManager.notify(101, builder.build());
    }

    /**
     * Nothing to undo: a notification already posted stays up when the load is cleared.
     */
    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        /* noop */
    }

    public final NotificationHelper holder;
    public final NotificationCompat.Builder builder;

    public NotificationImageTarget(NotificationHelper holder, NotificationCompat.Builder builder) {
        super();
        this.holder = holder;
        this.builder = builder;
    }
}
