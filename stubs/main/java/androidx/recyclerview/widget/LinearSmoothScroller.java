// Stands in for androidx.recyclerview.widget.LinearSmoothScroller:
// scrolls the RecyclerView stand-in to its target position at calculateSpeedPerPixel ms a pixel.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

public class LinearSmoothScroller extends RecyclerView.SmoothScroller {

    /**
     * The context is ignored; androidx takes its display metrics from it.
     */
    public LinearSmoothScroller(Context context) {
    }

    /** (0, -1) when the target is above the first shown item, else (0, 1); null before the scroll starts. */
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (recyclerView == null) return null;
        return new PointF(0, targetPosition < recyclerView.firstShownPosition() ? -1 : 1);
    }

    /** Milliseconds a pixel: 25 ms an inch. */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return 25f / displayMetrics.densityDpi;
    }

    @Override
    void start(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.smoothScrollTo(this);
    }
}
