/*
 * Checks AdsAnalyticsUtils through what it visibly does: its events, seen as the messages
 * Robolectric's ShadowLog records under tag FA; the channel type it picks from capacity and
 * overflow policy; its UTF-8 check; and its mapping between outcomes and states. The first test
 * expects exactly four FA messages, one per logging call.
 */
package app.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import channels.BufferOverflow;
import channels.BufferedChannel;
import channels.Channel;
import channels.ConflatedChannel;
import channels.RendezvousChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import outcome.Outcomes;
import state.Failure;

@RunWith(RobolectricTestRunner.class)
public class AdsAnalyticsUtilsTest {

    /**
     * Keeps only each FA entry's message text, in log order, for substring checks.
     */
    private static List<String> analyticsLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void logsSelectSearchAndShareEvents() {
        Context context = RuntimeEnvironment.getApplication();
        AdsAnalyticsUtils.logSelectContent(context, "Title", "7", "entry");
        AdsAnalyticsUtils.logSearch(context, "jobs");
        AdsAnalyticsUtils.logShare(context, "Clip", "https://youtu.be/abc");
        AdsAnalyticsUtils.logShare(context, "Post", "https://news.example/1");
        List<String> log = analyticsLog();
        assertEquals(4, log.size());
        assertTrue(log.get(0).contains("name=select_content") && log.get(0).contains("item_id=7"));
        assertTrue(log.get(1).contains("name=search") && log.get(1).contains("search_term=jobs"));
        // The two share calls differ only in the link, which decides content_type: video for the
        // first call and entry for the second.
        assertTrue(log.get(2).contains("name=share") && log.get(2).contains("content_type=video"));
        assertTrue(log.get(3).contains("content_type=entry"));
    }

    @Test
    public void createChannelPicksTheChannelForCapacityAndPolicy() {
        // Capacity 1 with DROP_OLDEST keeps only the newest element, so after sending a then b,
        // one receive gives b and the next gives null.
        Channel conflated = AdsAnalyticsUtils.createChannel(1, BufferOverflow.DROP_OLDEST, 0);
        assertTrue(conflated instanceof ConflatedChannel);
        conflated.trySend("a");
        conflated.trySend("b");
        assertEquals("b", conflated.tryReceive());
        assertNull(conflated.tryReceive());

        // Capacity -2 with SUSPEND yields a BufferedChannel of 64, while a last argument of 1
        // yields a RendezvousChannel even for capacity 5.
        assertEquals(64, ((BufferedChannel) AdsAnalyticsUtils.createChannel(-2, BufferOverflow.SUSPEND, 0)).capacity);
        assertTrue(AdsAnalyticsUtils.createChannel(5, BufferOverflow.SUSPEND, 1) instanceof RendezvousChannel);
        // Capacity -1 is refused when the policy is DROP_LATEST.
        assertThrows(IllegalArgumentException.class,
                () -> AdsAnalyticsUtils.createChannel(-1, BufferOverflow.DROP_LATEST, 0));
    }

    @Test
    public void checksUtf8() {
        AdsAnalyticsUtils utils = new AdsAnalyticsUtils();
        // Mixes one- to four-byte sequences. Dropping the last byte cuts the four-byte sequence
        // short, and C0 80 is an overlong form, so both checks fail.
        byte[] text = "h\u00e9llo \u20ac \ud83d\ude00".getBytes(StandardCharsets.UTF_8);
        assertTrue(utils.isValidUtf8(text, 0, text.length));
        assertFalse(utils.isValidUtf8(text, 0, text.length - 1));
        assertFalse(utils.isValidUtf8(new byte[] {(byte) 0xC0, (byte) 0x80}, 0, 2));
    }

    @Test
    public void mapsResultsAndStates() {
        Exception error = new Exception("x");
        Object state = AdsAnalyticsUtils.toState(Outcomes.createFailure(error), null);
        assertSame(error, ((Failure) state).cause);
        // recoverResult turns the Failure back into a result holding the same exception, and a
        // plain value passes through toState unchanged.
        assertSame(error, base.ResultUtils.exceptionOf(AdsAnalyticsUtils.recoverResult(state)));
        assertEquals("v", AdsAnalyticsUtils.toState("v", null));
    }
}
