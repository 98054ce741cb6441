/*
 * Runnable that optionally sleeps, looks up the app's versionCode, and passes the context, package
 * name and version text to zzfmp.zza. It stores whatever comes back, including null, in owner.i.
 * While delaySeconds is below 4 and the result is null or fails any of its checks, it passes
 * delaySeconds + 1 to owner.a.
 */
package app.media;

import android.content.pm.PackageInfo;

import com.google.android.gms.internal.ads.zzajp;
import com.google.android.gms.internal.ads.zzams;
import com.google.android.gms.internal.ads.zzfmp;

public final class VersionInfoFetchTask implements Runnable {
    public final int delaySeconds;

    public final zzams owner;

    public VersionInfoFetchTask(zzams owner, int delaySeconds) {
        this.owner = owner;
        this.delaySeconds = delaySeconds;
    }

    @Override
    public final void run() {
        PackageInfo packageInfo;
        zzams target = this.owner;
        if (this.delaySeconds > 0) {
            try {
                // An interruption ends the sleep early and the lookup still runs.
                Thread.sleep(this.delaySeconds * 1000);
            } catch (InterruptedException e) {
            }
        }
        zzajp result = null;
        // Any Throwable from the package lookup or zzfmp.zza leaves result null, which then meets
        // the retry condition.
        try {
            packageInfo = target.zza.getPackageManager().getPackageInfo(target.zza.getPackageName(), 0);
            result = zzfmp.zza(target.zza, target.zza.getPackageName(), Integer.toString(packageInfo.versionCode));
        } catch (Throwable th) {
        }
        this.owner.i = result;
        // Retry with a longer delay while the result is missing or incomplete.
        if (this.delaySeconds < 4) {
            if (result == null || !result.zzae() || result.zzh().equals("0000000000000000000000000000000000000000000000000000000000000000") || !result.zzaf() || !result.zzf().zze() || result.zzf().zza() == -2) {
                this.owner.a(this.delaySeconds + 1);
            }
        }
    }
}
