// Stand-in for Firebase Remote Config's settings (FirebaseRemoteConfigSettings, firebase-config, not
// served): the minimum interval between fetches.
package f6;

public final class ConfigSettings {
    public final long minimumFetchIntervalSeconds;

    public ConfigSettings(Builder builder) {
        this.minimumFetchIntervalSeconds = builder.minimumFetchIntervalSeconds;
    }

    public static final class Builder {
        public long minimumFetchIntervalSeconds = 43200L;
    }
}
