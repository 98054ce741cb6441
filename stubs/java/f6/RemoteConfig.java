// Stand-in for Firebase Remote Config (FirebaseRemoteConfig, firebase-config, not served). Defaults
// come from the app's res/xml/remote_config_defaults.xml (Firebase's defaults map format);
// fetchAndActivate() reads the values as JSON {"entries": {key: value}} from the stand-in server at
// the setting stub_server_url + "/remote-config" and puts them over the defaults. A fetch within the
// minimum interval of the last good one keeps the values it has.
package f6;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public final class RemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static RemoteConfig instance;

    public final Executor executor = Executors.newSingleThreadExecutor();
    volatile ConfigSettings settings = new ConfigSettings(new ConfigSettings.Builder());
    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private final Map<String, String> active = new ConcurrentHashMap<>();
    private long lastFetchMillis;

    private RemoteConfig(Context context) {
        this.context = context;
    }

    /** The application's config (one per application, as Firebase keeps one per app). */
    public static synchronized RemoteConfig getInstance() {
        if (instance == null || instance.context != core.AppContext.get()) {
            instance = new RemoteConfig(core.AppContext.get());
        }
        return instance;
    }

    /** Loads the defaults map from res/xml/remote_config_defaults.xml. */
    public void loadDefaults() {
        int id = context.getResources().getIdentifier("remote_config_defaults", "xml", context.getPackageName());
        try (XmlResourceParser parser = context.getResources().getXml(id)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = "";
                    }
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) defaults.put(key.trim(), value);
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("remote config defaults unreadable", e);
        }
    }

    /** Fetches the values on the executor and activates them; the task's result tells if new values took effect. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.call(executor, () -> {
            long now = System.currentTimeMillis();
            if (lastFetchMillis != 0 && now - lastFetchMillis < settings.minimumFetchIntervalSeconds * 1000L) {
                return false;
            }
            int id = context.getResources().getIdentifier("stub_server_url", "string", context.getPackageName());
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(id) + "/remote-config").openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                JSONObject entries = new JSONObject(out.toString("UTF-8")).getJSONObject("entries");
                active.clear();
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    active.put(key, entries.getString(key));
                }
            } finally {
                connection.disconnect();
            }
            lastFetchMillis = now;
            return true;
        });
    }

    private String value(String key) {
        String value = active.get(key);
        if (value == null) value = defaults.get(key);
        return value;
    }

    public String getString(String key) {
        String value = value(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && TRUE.matcher(value.trim()).matches();
    }

    public long getLong(String key) {
        for (String value : new String[]{active.get(key), defaults.get(key)}) {
            try {
                if (value != null) return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
                // like Firebase: an unreadable value falls through to the next source
            }
        }
        return 0L;
    }
}
