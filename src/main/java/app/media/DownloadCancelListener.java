/*
 * Dialog click listener that passes the fixed text "User canceled the download." to handler.zzg on
 * any click, whichever button was pressed.
 */
package app.media;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.zzcan;

public final class DownloadCancelListener implements DialogInterface.OnClickListener {
    public final zzcan handler;

    public DownloadCancelListener(zzcan handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.handler.zzg("User canceled the download.");
    }
}
