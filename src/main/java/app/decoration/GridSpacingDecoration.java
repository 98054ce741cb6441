/*
 * Computes per-cell offsets so that, for items spanning one column each, every gap between columns
 * and both outer edges measure sidePadding. Rows are separated by topBottomPadding, and only the
 * first row also gets it on top.
 */
package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the cells of a grid: side padding between columns, top/bottom padding between rows. */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int sidePadding;
    public final int topBottomPadding;

    public GridSpacingDecoration(int spanCount, int sidePadding, int topBottomPadding) {
        this.spanCount = spanCount;
        this.sidePadding = sidePadding;
        this.topBottomPadding = topBottomPadding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that has no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Assumes every item spans exactly one column; position modulo spanCount gives the column.
        int column = position % spanCount;
        // Integer math, left to right. Example with 3 columns and 30px: left/right come out as
        // 30/10, 20/20 and 10/30, so both inner gaps are 10+20=30 and both outer edges are 30.
        outRect.left = sidePadding - column * sidePadding / spanCount;
        outRect.right = (column + 1) * sidePadding / spanCount;
        if (position < spanCount) {
            outRect.top = topBottomPadding;
        }
        outRect.bottom = topBottomPadding;
    }
}
