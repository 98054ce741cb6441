package app.ui.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleCursorAdapterTest {
    @Test
    public void rowShowsTitleColumn() {
        Context context = RuntimeEnvironment.getApplication();
        TitleCursorAdapter adapter = new TitleCursorAdapter(context);
        MatrixCursor cursor = new MatrixCursor(adapter.COLUMNS);
        cursor.addRow(new Object[]{1L, "Accountant wanted"});
        cursor.addRow(new Object[]{2L, "Nurse vacancy"});
        adapter.swapCursor(cursor);

        View row = adapter.getView(1, null, new FrameLayout(context));
        assertEquals(2, adapter.getCount());
        assertEquals("Nurse vacancy", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
    }
}
