// Stand-in for androidx's FragmentPagerAdapter.
package androidx.fragment.app;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    public static final int BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT = 1;
    final FragmentManager manager;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    /**
     * This stub ignores behavior; androidx uses it to limit which pages get resumed.
     */
    public FragmentPagerAdapter(FragmentManager fm, int behavior) {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    /** The page's fragment, made once per position and added through the manager into the pager. */
    public Fragment instantiateItem(ViewGroup pager, int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = getItem(position);
            pages.put(position, page);
            if (pager.getId() == View.NO_ID) pager.setId(View.generateViewId());
            manager.beginTransaction().add(pager.getId(), page).commit();
        }
        return page;
    }
}
