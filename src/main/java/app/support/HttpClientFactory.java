/*
 * Builds OkHttp clients with per-call connect and read timeouts in seconds. Each is derived from
 * one lazily created shared client via newBuilder, so it shares that client's connection pool and
 * dispatcher. A remote setting decides whether the result also gets a cookie jar.
 */
package app.support;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.concurrent.TimeUnit;

import f6.RemoteConfig;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {
    public static OkHttpClient createHttpClient(long connectTimeoutSeconds, long readTimeoutSeconds) {
        SharedHttpClient holder;
        final Class<SharedHttpClient> cls = SharedHttpClient.class;
        // Creates the shared holder on first use under the class lock, so concurrent callers get
        // the same instance.
        synchronized (cls) {
            if (SharedHttpClient.instance == null) {
                synchronized (cls) {
                    if (SharedHttpClient.instance == null) {
                        SharedHttpClient.instance = new SharedHttpClient();
                    }
                }
            }
            holder = SharedHttpClient.instance;
        }
        OkHttpClient baseClient = holder.client;
        OkHttpClient result = null;

        boolean acceptCookies = RemoteConfig.getInstance().getBoolean("is_accept_cookies");

        if (acceptCookies) {
            // A new CookieManager for each call means cookies accepted by one returned client are
            // not seen by the others.
            CookieManager cookieManager = new CookieManager();
            cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
            result = baseClient.newBuilder().connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS).readTimeout(readTimeoutSeconds, TimeUnit.SECONDS).cookieJar(new JavaNetCookieJar(cookieManager)).build();
        } else {
            result = baseClient.newBuilder().connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS).readTimeout(readTimeoutSeconds, TimeUnit.SECONDS).build();
        }
        return result;
    }
}
