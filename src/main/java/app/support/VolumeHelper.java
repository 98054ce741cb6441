package app.support;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeHelper {
    public static AudioManager audioManager;
    public static final Object lock = new Object();

    /**
     * The first call must pass a non-null context; until one has, the cached manager stays null.
     */
    public static void adjustVolume(Context context, boolean up) {
        int i = up ? 1 : -1;
        AudioManager manager;
        synchronized (lock) {
            if (audioManager == null && context != null) {
                audioManager = (AudioManager) context.getSystemService("audio");
            }
            manager = audioManager;
        }
        manager.adjustStreamVolume(3, i, 9);
    }
}
