/*
 * Lists each cursor row's title in the platform's single-line list item and reuses views through a
 * holder kept in each view's tag. newView inflates a view and tags it with a holder, and bindView
 * reads that tag back, so bindView only works on views made by newView.
 */
package app.ui.feed;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

public final class TitleCursorAdapter extends CursorAdapter {

    /**
     * The id comes first and the title second, so the title is at index 1, the index bindView
     * reads.
     */
    public final String[] COLUMNS = {BaseColumns._ID, "title"};

    public TitleCursorAdapter(Context context) {
        // Starts with no cursor and automatic requery off, so nothing shows until a cursor is
        // swapped or changed in.
        super(context, null, false);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        TitleHolder holder = (TitleHolder) view.getTag();
        // Reads the cursor's second column as a string; the cursor must have at least two columns.
        holder.titleView.setText(cursor.getString(1));
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(
                android.R.layout.simple_list_item_1, parent, false);
        TitleHolder holder = new TitleHolder();
        holder.titleView = view.findViewById(android.R.id.text1);
        view.setTag(holder);
        return view;
    }

    public static final class TitleHolder {
        public TextView titleView;
    }
}
