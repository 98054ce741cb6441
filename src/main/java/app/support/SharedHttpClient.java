/*
 * Holder for one default OkHttpClient that HttpClientFactory creates lazily and derives clients
 * from.
 */
package app.support;

import okhttp3.OkHttpClient;

public final class SharedHttpClient {

    public static SharedHttpClient instance;
    public final OkHttpClient client;

    public SharedHttpClient() {
        this.client = new OkHttpClient();
    }
}
