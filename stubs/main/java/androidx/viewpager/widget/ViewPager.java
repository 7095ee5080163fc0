// Stand-in for androidx's ViewPager, under the member names the app's code calls.
package androidx.viewpager.widget;

import a.k.d.w;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.Fragment;

/** Shows one page at a time: the current page fragment's view; the other pages' views are hidden. */
public class ViewPager extends FrameLayout {
    private w adapter;
    private int currentItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(w adapter) {
        this.adapter = adapter;
        currentItem = 0;
        v(0, false);
    }

    public w getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Shows that page (smooth is not used). */
    public void v(int item, boolean smooth) {
        if (adapter == null || item < 0 || item >= adapter.getCount()) return;
        currentItem = item;
        Fragment page = adapter.instantiateItem(this, item);
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            child.setVisibility(child == page.G ? VISIBLE : GONE);
        }
    }
}
