// Stand-in for Firebase Remote Config's setConfigSettingsAsync body (firebase-config, not served):
// puts the settings in force on the config's executor.
package f6;

import java.util.concurrent.Callable;

public final class ApplySettingsTask implements Callable<Void> {
    public final RemoteConfig remoteConfig;
    public final ConfigSettings settings;

    public ApplySettingsTask(RemoteConfig remoteConfig, ConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.settings = settings;
        return null;
    }
}
