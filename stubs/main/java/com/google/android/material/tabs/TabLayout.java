// Stand-in for material's TabLayout, under the member names the app's code calls.
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;
import java.util.ArrayList;

/** A row of tabs, one per pager page. */
public class TabLayout extends LinearLayout {
    /** The tab-selected listeners. */
    public final ArrayList<OnTabSelectedListener> F = new ArrayList<>();
    private final ArrayList<f> tabs = new ArrayList<>();
    private f selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** a = unselected, b = selected, c = reselected. */
    public interface OnTabSelectedListener {
        void a(f tab);

        void b(f tab);

        void c(f tab);
    }

    /** A tab: e = its custom view, d = its position. */
    public static class f {
        public View e;
        public int d;
        final TabLayout parent;
        final FrameLayout view;

        f(TabLayout parent, int position) {
            this.parent = parent;
            this.d = position;
            this.view = new FrameLayout(parent.getContext());
        }

        /** Shows the custom view in the tab. */
        public void c() {
            view.removeAllViews();
            if (e != null) {
                if (e.getParent() != null) ((ViewGroup) e.getParent()).removeView(e);
                view.addView(e);
            }
        }

        /** Selects this tab. */
        public void a() {
            parent.select(this);
        }
    }

    /** The pager listener: selecting a tab moves the pager to its page. */
    public static class i implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public i(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void a(f tab) {
        }

        @Override
        public void b(f tab) {
            viewPager.v(tab.d, true);
        }

        @Override
        public void c(f tab) {
        }
    }

    /** Makes one tab per adapter page, adds the pager listener and selects the pager's current page. */
    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        tabs.clear();
        selected = null;
        F.add(new i(pager));
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int k = 0; k < count; k++) {
            f tab = new f(this, k);
            tabs.add(tab);
            addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (pager.getCurrentItem() < count) tabs.get(pager.getCurrentItem()).a();
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** The tab at that position, or null. */
    public f h(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    void select(f tab) {
        f old = selected;
        if (old == tab) {
            for (int k = 0; k < F.size(); k++) F.get(k).c(tab);
            return;
        }
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            for (int k = 0; k < F.size(); k++) F.get(k).a(old);
        }
        tab.view.setSelected(true);
        for (int k = 0; k < F.size(); k++) F.get(k).b(tab);
    }
}
