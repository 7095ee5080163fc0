// Stand-in for material's TabLayout.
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
    private final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selected;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private View customView;
        private final int position;
        final TabLayout parent;
        final FrameLayout view;

        Tab(TabLayout parent, int position) {
            this.parent = parent;
            this.position = position;
            this.view = new FrameLayout(parent.getContext());
        }

        /** Shows the view in the tab. */
        public Tab setCustomView(View customView) {
            this.customView = customView;
            view.removeAllViews();
            if (customView != null) {
                if (customView.getParent() != null) ((ViewGroup) customView.getParent()).removeView(customView);
                view.addView(customView);
            }
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            parent.select(this);
        }
    }

    /** The pager listener: selecting a tab moves the pager to its page. */
    public static class ViewPagerOnTabSelectedListener implements OnTabSelectedListener {
        private final ViewPager viewPager;

        public ViewPagerOnTabSelectedListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        @Override
        public void onTabSelected(Tab tab) {
            viewPager.setCurrentItem(tab.getPosition(), true);
        }

        @Override
        public void onTabUnselected(Tab tab) {
        }

        @Override
        public void onTabReselected(Tab tab) {
        }
    }

    /** Makes one tab per adapter page, adds the pager listener and selects the pager's current page. */
    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        tabs.clear();
        selected = null;
        // Unlike material's TabLayout, which also registers a page-change listener on the pager,
        // this stub only listens one way: selecting a tab moves the pager, but swiping the pager
        // leaves the selected tab unchanged.
        addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(pager));
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int k = 0; k < count; k++) {
            // Material's TabLayout takes each tab's text from the adapter's page title, but this
            // stub's tabs get no text, so any label must come through setCustomView.
            Tab tab = new Tab(this, k);
            tabs.add(tab);
            addView(tab.view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (pager.getCurrentItem() < count) tabs.get(pager.getCurrentItem()).select();
    }

    /** Adds the listener unless it is already there. */
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) selectedListeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        selectedListeners.clear();
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** The tab at that position, or null. */
    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    void select(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            for (int k = 0; k < selectedListeners.size(); k++) selectedListeners.get(k).onTabReselected(tab);
            return;
        }
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            for (int k = 0; k < selectedListeners.size(); k++) selectedListeners.get(k).onTabUnselected(old);
        }
        tab.view.setSelected(true);
        for (int k = 0; k < selectedListeners.size(); k++) selectedListeners.get(k).onTabSelected(tab);
    }
}
