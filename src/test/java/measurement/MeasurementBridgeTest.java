/*
 * Drives one MeasurementBridge through a fixed order of calls. Events sent with zzs are recorded
 * in seen by whichever listener receives them, and each step relies on the registrations made
 * before it.
 */
package measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzee;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementBridgeTest {

    @Test
    public void bridgeForwardsToTheClient() {
        MeasurementBridge bridge = new MeasurementBridge(new zzee("1:app"));
        List<String> seen = new ArrayList<>();
        bridge.zzu((origin, name, params, ts) -> seen.add(name + ":" + params.getString("item")));
        Bundle params = new Bundle();
        params.putString("item", "42");
        bridge.zzs("app", "open", params);
        assertEquals("[open:42]", seen.toString());

        bridge.zzw((origin, name, p, ts) -> seen.add("intercepted " + name));
        // Only the intercepted entry is expected, so after zzw the zzu listener must not run; it
        // would throw on this null bundle.
        bridge.zzs("app", "close", null);
        assertEquals("[open:42, intercepted close]", seen.toString());

        assertEquals(25, bridge.zza("app"));
        assertEquals(-1L, bridge.zzg(1));

        Bundle property = new Bundle();
        property.putString("origin", "app");
        property.putString("name", "plan");
        bridge.zzv(property);
        // zzm finds the stored property until zzq with its name plan removes it.
        assertEquals(1, bridge.zzm("app", "pl").size());
        bridge.zzq("plan", null, null);
        assertTrue(bridge.zzm("app", "pl").isEmpty());
    }
}
