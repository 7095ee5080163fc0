package com.zenvolor.prpcr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The launcher's pager: pages change only through the tabs, never by a swipe.
 */
public class ViewPagerWithoutSwipe extends ViewPager {
    public ViewPagerWithoutSwipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false in both handlers never starts a drag, so only setCurrentItem changes the
        // page.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
