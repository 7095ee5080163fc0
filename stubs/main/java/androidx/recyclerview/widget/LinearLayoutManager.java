// Stands in for androidx.recyclerview.widget.LinearLayoutManager: the
// vertical, top-to-bottom layout of the RecyclerView stand-in, which scrolls smoothly to a
// position with a LinearSmoothScroller. Other orientations and reversed layouts are refused.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(int orientation, boolean reverseLayout) {
        // androidx lays out horizontal and reversed lists too; this stub throws.
        if (orientation != RecyclerView.VERTICAL || reverseLayout) {
            throw new IllegalArgumentException("only a vertical, unreversed list is laid out here");
        }
    }

    /** The XML constructor: the list is vertical and unreversed. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(RecyclerView.VERTICAL, false);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
