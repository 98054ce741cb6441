/*
 * Checks RemoteSettings' built-in values and then serves a JSON of settings from a MockWebServer.
 * It runs fetchRemoteConfig and polls until the fetched developer email appears. After that,
 * fetched values must replace the built-in ones, a blank banner id must leave its value unchanged,
 * and keys absent from the response keep theirs.
 */
package feed.reader.startup;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragments.FeedTabsFragmentTest;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    @Test
    public void shippedDefaultsUntilFetchedValuesArrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("developer@example.com", RemoteSettings.getDeveloperEmail());
        assertEquals(3, RemoteSettings.getOkhttpMaxRequests());
        assertEquals("ca-app-pub-0000000000000000/0000000000", RemoteSettings.getAdmobBannerIdMainActivity());

        // The stand-in reaches the server at the setting stub_server_url.
        try (MockWebServer server = FeedTabsFragmentTest.serveRemoteValues(new JSONObject()
                .put("developer_email", "feedback@example.org").put("okhttp_max_requests", "8")
                .put("admob_banner_id_main_activity", " "))) {
            // The fetch completes asynchronously; the loop polls up to 100 times at 100 ms, about
            // ten seconds, checking only the email, and the server stays open until the loop ends.
            RemoteSettings.fetchRemoteConfig(app);
            for (int i = 0; i < 100 && !"feedback@example.org".equals(RemoteSettings.getDeveloperEmail()); i++) {
                Thread.sleep(100);
            }
        }

        assertEquals("feedback@example.org", RemoteSettings.getDeveloperEmail());
        // The response carries "8" as a string, which must come back as the int 8.
        assertEquals(8, RemoteSettings.getOkhttpMaxRequests());
        // a blank fetched unit id falls back to the placeholder; an unfetched key keeps its default
        assertEquals("ca-app-pub-0000000000000000/0000000000", RemoteSettings.getAdmobBannerIdMainActivity());
        assertEquals("v3", RemoteSettings.getYoutubeDataApiVersion());
    }
}
