// Stand-in for androidx's FragmentPagerAdapter, under the name the app's code calls.
package a.k.d;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;

public abstract class w {
    final r manager;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public w(r fm, int behavior) {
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
            new a_2(manager).g(pager.getId(), page).d();
        }
        return page;
    }
}
