/*
 * The process entry point. onCreate sets the static AppContext, builds the shared AppComponent,
 * then starts remote config, the foreground observer, AudienceNetworkInitializer and OneSignal, in
 * that order. Other classes cast their Application to this class to reach getAppComponent.
 */
package feed.reader.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import com.onesignal.OneSignal;

import app.data.AppComponent;
import core.AppContext;
import feed.reader.startup.AudienceNetworkInitializer;
import feed.reader.startup.RemoteSettings;

/**
 * The application: holds the one app component and starts the process-wide services (remote
 * config, the foreground observer, the ad network, the push service). WorkManager starts on first
 * use with the configuration given here.
 */
public class MyApplication extends Application implements Configuration.Provider {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first, so anything that reads AppContext during the later start-up calls
        // already finds a Context.
        AppContext.set(this);
        getAppComponent();
        RemoteSettings.fetchRemoteConfig(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
        AudienceNetworkInitializer.initialize(this);
        OneSignal.init(this);
    }

    /** The app component, created on first use. */
    public synchronized AppComponent getAppComponent() {
        // Creation is lazy and synchronized, so view models and workers on other threads all get
        // this one instance, whichever of them asks first.
        if (appComponent == null) {
            appComponent = new AppComponent(this);
        }
        return appComponent;
    }

    /** WorkManager starts on first use with this configuration where no start-up provider ran first. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Uses the default settings, with no custom worker factory or executor supplied.
        return new Configuration.Builder().build();
    }
}
