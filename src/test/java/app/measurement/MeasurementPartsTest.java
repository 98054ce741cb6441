/*
 * Builds small objects from app.measurement and checks each one in its own test; the only shared
 * value is the INFO constant. The tests fix how a float list grows, shifts and locks. They fix how
 * an entry compares and ties its mutability to its owner map, and what each iterator yields. They
 * also check that each task's run leaves its answer in a zzbz receiver or a service field, and
 * that message info comes only from zzjx subclasses.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzae;
import com.google.android.gms.internal.measurement.zzat;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzee;
import com.google.android.gms.internal.measurement.zzhr;
import com.google.android.gms.internal.measurement.zzjx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class MeasurementPartsTest {

    @Test
    public void floatListGrowsShiftsAndBecomesImmutable() {
        FloatArrayList list = new FloatArrayList();
        for (int i = 0; i < 11; i++) {
            list.addFloat(i);
        }
        // Eleven adds leave the backing array at length 16, which is the growth this test pins.
        assertEquals(16, list.array.length);
        // Inserting at 0 shifts everything right, so set(1) replaces the old first value 0, and
        // removing index 0 leaves 5, 1, 2 at the front.
        list.add(0, 99f);
        assertEquals(12, list.size());
        assertEquals(Float.valueOf(0f), list.set(1, 5f));
        assertEquals(Float.valueOf(99f), list.remove(0));
        assertEquals(Arrays.asList(5f, 1f, 2f), list.subList(0, 3));
        assertThrows(IllegalArgumentException.class, () -> list.zzd(3));
        list.makeImmutable();
        assertThrows(UnsupportedOperationException.class, () -> list.addFloat(1f));
    }

    @Test
    public void mapEntryComparesByKeyAndEqualsAnyEntry() {
        SmallSortedMap owner = new SmallSortedMap();
        // The entry holds its owner map, and making that map immutable later is what turns
        // setValue into an UnsupportedOperationException, while the value 2 already set stays.
        MapEntry entry = new MapEntry(owner, "a", 1);
        assertEquals("a=1", entry.toString());
        assertEquals(new AbstractMap.SimpleEntry<>("a", 1), entry);
        assertTrue(entry.compareTo(new MapEntry(owner, "b", 0)) < 0);
        assertEquals(1, entry.setValue(2));
        owner.makeImmutable();
        assertThrows(UnsupportedOperationException.class, () -> entry.setValue(3));
        assertEquals(2, entry.getValue());
    }

    /**
     * Joins field c of each zzat the iterator gives, each followed by a comma; an element that is
     * not a zzat fails the cast.
     */
    private static String texts(Iterator<?> iterator) {
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            sb.append(((zzat) iterator.next()).c).append(',');
        }
        return sb.toString();
    }

    @Test
    public void iteratorsWalkTheirValues() {
        assertEquals("a,b,", texts(new CharIterator(new zzat("ab"))));
        assertEquals("0,1,", texts(new IndexIterator(new zzat("ab"))));
        assertEquals("x,y,", texts(new WrappedStringIterator(Arrays.asList("x", "y").iterator())));
        ElementIterator elements = new ElementIterator(new zzae(Arrays.asList("p", "q")));
        assertEquals("p", elements.next());
        assertEquals("q", elements.next());
        // The message of the exception at the end of the walk names the index asked for, here 2
        // for a two-item list.
        NoSuchElementException end = assertThrows(NoSuchElementException.class, elements::next);
        assertEquals("Out of bounds index: 2", end.getMessage());
        assertFalse(new EmptyIterable().iterator().hasNext());
    }

    @Test
    public void tasksRunTheirCallsOnTheService() {
        zzee service = new zzee("1:app");
        zzbz max = new zzbz();
        // Each task calls the service in run and hands its answer to the zzbz it was given;
        // zzb(1000) returns that Bundle, here with 25 under r.
        new CallbackTask(service, "app", max).run();
        assertEquals(25, max.zzb(1000).getInt("r"));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        zzbz saved = new zzbz();
        // With a ConfigHolder and an Activity, the saved Bundle names the activity's class and
        // carries the task's own timestamp field.
        CallbackTask save = new CallbackTask(new ConfigHolder(service), activity, saved);
        save.run();
        Bundle state = saved.zzb(1000);
        assertEquals(Activity.class.getName(), state.getString("screen_class"));
        assertEquals(save.timestamp, state.getLong("elapsed_realtime"));

        new DataCollectionTask(service, false).run();
        assertFalse(service.dataCollectionEnabled);
        Bundle params = new Bundle();
        params.putString("k", "v");
        new DefaultParamsTask(service, params).run();
        assertEquals("v", service.defaultEventParameters.getString("k"));

        zzbz flag = new zzbz();
        new TestFlagTask(service, flag, 2).run();
        assertEquals(-3.0d, flag.zzb(1000).getDouble("r"), 0d);
    }

    @Test
    public void unavailableServiceAnswersThroughComplete() {
        zzee service = new zzee("1:app");
        // With g null the task still answers its receiver, but with null in place of a Bundle.
        service.g = null;
        zzbz flag = new zzbz();
        new TestFlagTask(service, flag, 0).run();
        assertNull(flag.zzb(1000));
    }

    @Test
    public void doubleFlagParsesOrGivesNull() {
        DoubleFlag flag = new DoubleFlag(new zzhr(), -3.0d);
        // Text that does not parse gives null, not the -3.0 passed to the constructor.
        assertEquals(2.5d, (Double) flag.a("2.5"), 0d);
        assertNull(flag.a("two"));
    }

    static final MessageInfo INFO = new MessageInfo() {
    };

    public static class Message extends zzjx {
        @Override
        public Object zzl(int method, Object arg0, Object arg1) {
            // Answers INFO only for method 3, and assertSame then shows that messageInfoFor
            // returns exactly that object.
            return method == 3 ? INFO : null;
        }
    }

    @Test
    public void messageInfoOnlyForMessages() {
        assertSame(INFO, MessageInfoFactory.INSTANCE.messageInfoFor(Message.class));
        assertFalse(MessageInfoFactory.INSTANCE.isSupported(String.class));
        assertThrows(IllegalArgumentException.class, () -> MessageInfoFactory.INSTANCE.messageInfoFor(String.class));
    }
}
