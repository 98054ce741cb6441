/*
 * Feeds small hand-built inputs to media helpers and checks their answers: a varint reader,
 * sync-frame search in a chunk index, a PAT section handler that registers program readers on a
 * zzaez, preference and version-info glue, and a response stream that reads an HTTP error body
 * when the normal body fails. Each test builds its own objects, and the PAT bytes are cloned for
 * each handler so both runs start from the same array.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.zzack;
import com.google.android.gms.internal.ads.zzaer;
import com.google.android.gms.internal.ads.zzaez;
import com.google.android.gms.internal.ads.zzams;
import com.google.android.gms.internal.ads.zzblh;
import com.google.android.gms.internal.ads.zzfd;
import com.google.android.gms.internal.ads.zzwk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPartsTest {

    @Test
    public void readsEbmlVarints() throws IOException {
        EbmlVarintReader reader = new EbmlVarintReader();
        // 0x41 has one leading zero bit, so the varint is two bytes; clearing the length marker
        // leaves 0x01, and 0x01 * 256 + 0x23 = 291.
        assertEquals(291L, reader.readVint(new zzwk(new byte[] {0x41, 0x23})));
        // A zero first byte carries no length marker, and the reader answers Long.MIN_VALUE.
        assertEquals(Long.MIN_VALUE, reader.readVint(new zzwk(new byte[] {0})));
    }

    @Test
    public void chunkIndexFindsSyncFrames() {
        int[] flags = {1, 0, 0, 1, 0};
        ChunkIndex index = new ChunkIndex(new zzack(), new long[5], new int[5], 10,
                new long[] {0, 10, 20, 30, 40}, flags, 50);
        // The constructor sets bit 0x20000000 on the last chunk's entry in the caller's own flags
        // array.
        assertEquals(0x20000000, flags[4] & 0x20000000);
        // The times run from 0 to 40 in steps of 10, with sync frames at indices 0 and 3. At or
        // before 25 gives 0, at or before 30 gives 3, at or after 5 gives 3, and at or after 35
        // finds none, so the answer is -1.
        assertEquals(0, index.findSyncFrameAtOrBefore(25));
        assertEquals(3, index.findSyncFrameAtOrBefore(30));
        assertEquals(3, index.findSyncFrameAtOrAfter(5));
        assertEquals(-1, index.findSyncFrameAtOrAfter(35));
    }

    // table 0, syntax bit, 6 header bytes, then programs 0 (network), 1 (PID 0x100), 2 (PID 0x101)
    private static final byte[] PAT = {0x00, (byte) 0xB0, 0, 0, 0, 0, 0, 0,
            0x00, 0x00, (byte) 0xE0, 0x10, 0x00, 0x01, (byte) 0xE1, 0x00, 0x00, 0x02, (byte) 0xE1, 0x01};

    @Test
    public void sectionHandlerRegistersProgramMaps() {
        // The PAT lists program 0 and PIDs 0x100 and 0x101. Afterwards e holds both PIDs, k is 2
        // and key 0 is gone, so program 0 is not counted.
        zzaez extractor = new zzaez(0);
        extractor.e.put(0, new zzaer(null));
        new SectionHandler(extractor).zza(new zzfd(PAT.clone()));
        assertNotNull(extractor.e.get(0x100));
        assertNotNull(extractor.e.get(0x101));
        assertEquals(2, extractor.k);
        assertNull(extractor.e.get(0));

        zzaez hls = new zzaez(zzaez.MODE_HLS);
        hls.e.put(0, new zzaer(null));
        new SectionHandler(hls).zza(new zzfd(PAT.clone()));
        // In MODE_HLS the entry under key 0 is kept.
        assertNotNull(hls.e.get(0));
    }

    @Test
    public void glueReadsPrefsAndRetriesWithoutMetadata() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("ads", 0);
        prefs.edit().putInt("n", 7).apply();
        // The stored int 7 comes back as a Long, not as the default 1L.
        assertEquals(Long.valueOf(7), new PreferenceValueReader(new zzblh(prefs)).zzc("n", 1L));
        zzams collector = new zzams(context);
        new VersionInfoFetchTask(collector, 0).run();
        assertEquals(List.of(1), collector.retryDelays);
        assertNull(new DynamiteSignalProvider(context, null).createLocalGenerator());
    }

    @Test
    public void recordCreatorMakesArraysOfTheAskedSize() {
        assertEquals(3, new RecordCreator().newArray(3).length);
    }

    @Test
    public void aFailedResponseGivesItsErrorBodyElseItsCause() throws IOException {
        boolean[] disconnected = {false};
        InputStream[] errorBody = {null};
        HttpURLConnection connection = new HttpURLConnection(new URL("http://localhost/")) {
            @Override
            public InputStream getInputStream() throws IOException {
                throw new IOException("404");
            }

            @Override
            public InputStream getErrorStream() {
                return errorBody[0];
            }

            @Override
            public void disconnect() {
                disconnected[0] = true;
            }

            @Override
            public boolean usingProxy() {
                return false;
            }

            @Override
            public void connect() {
            }
        };
        // With no error body the constructor throws the original IOException from getInputStream.
        assertEquals("404", assertThrows(IOException.class, () -> new HttpResponseStream(connection)).getMessage());

        errorBody[0] = new ByteArrayInputStream("not found".getBytes());
        HttpResponseStream stream = new HttpResponseStream(connection);
        // Once an error body exists, reads come from it, and close disconnects the connection.
        assertEquals('n', stream.read());
        stream.close();
        assertTrue(disconnected[0]);
    }
}
