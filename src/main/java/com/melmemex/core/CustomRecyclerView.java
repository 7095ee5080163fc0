/*
 * A RecyclerView whose touch scrolling can be switched off. While scrollingEnabled is false, both
 * touch hooks return false, so the list neither intercepts nor consumes touches and does not
 * scroll by drag.
 */
package com.melmemex.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecyclerView extends RecyclerView {

    public boolean scrollingEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (scrollingEnabled) {
            return super.onTouchEvent(e);
        }
        return false;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Exposes the protected computeVerticalScrollOffset, the current vertical scroll position in
     * pixels.
     */
    public int getScrollForRecycler() {
        return computeVerticalScrollOffset();
    }

    public void setEnableScrolling(boolean b) {
        this.scrollingEnabled = b;
    }
}
