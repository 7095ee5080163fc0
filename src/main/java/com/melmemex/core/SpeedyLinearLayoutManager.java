/*
 * A vertical or horizontal LinearLayoutManager whose smooth scrolls run at a fixed physical speed.
 * The scroller spends 400 ms per inch, converted to per-pixel time from the screen density.
 * DialogManager installs one for each dialog list.
 */
package com.melmemex.core;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SpeedyLinearLayoutManager extends LinearLayoutManager
{
    /**
     * The context argument is not passed to the superclass; only orientation and reverse layout
     * are used.
     */
    public SpeedyLinearLayoutManager(Context context, int direction, boolean reverseLayout)
    {
        super(direction, reverseLayout);
    }

    public SpeedyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds a new scroller for each request, aims it at position and starts it with the speed
     * defined below.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext())
        {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Divided by densityDpi to get milliseconds per pixel; at 320 dpi that is 1.25 ms
                // per pixel, so a 1000 px scroll takes about 1.25 s. A larger constant scrolls
                // more slowly.
                final float MILLISECONDS_PER_INCH = 400f;
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
