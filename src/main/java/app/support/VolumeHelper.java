/*
 * Steps the music stream volume up or down one notch, showing the system volume UI without a
 * feedback sound or vibration.
 */
package app.support;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeHelper {
    public static AudioManager audioManager;
    public static final Object lock = new Object();

    public static void adjustVolume(Context context, boolean up) {
        int direction = up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER;
        AudioManager manager;
        synchronized (lock) {
            // The AudioManager is fetched once from the first non-null context and reused under
            // the lock for later calls.
            if (audioManager == null && context != null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            manager = audioManager;
        }
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction,
                AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }
}
