// Stand-in for androidx's ViewPager.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

/** Shows one page at a time: the current page fragment's view; the other pages' views are hidden. */
public class ViewPager extends FrameLayout {
    private FragmentPagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        setCurrentItem(0, false);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows that page (smooth is not used). */
    public void setCurrentItem(int item, boolean smooth) {
        // Out-of-range items are ignored; androidx clamps them into range.
        if (adapter == null || item < 0 || item >= adapter.getCount()) return;
        currentItem = item;
        // Only this page is made; androidx also makes its neighbours.
        Fragment page = adapter.instantiateItem(this, item);
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            child.setVisibility(child == page.getView() ? VISIBLE : GONE);
        }
    }
}
