// Stand-in for androidx's FragmentTransaction, under the name the app's code calls.
package a.k.d;

import androidx.fragment.app.Fragment;
import java.util.ArrayList;

public abstract class a0 {
    final r manager;
    final ArrayList<Integer> containerIds = new ArrayList<>();
    final ArrayList<Fragment> fragments = new ArrayList<>();
    boolean onBackStack;

    protected a0(r manager) {
        this.manager = manager;
    }

    /** Adds the fragment's view on top in the container with that id. */
    public a0 g(int containerViewId, Fragment fragment) {
        containerIds.add(containerViewId);
        fragments.add(fragment);
        return this;
    }

    /** Puts this transaction on the back stack (the name is not used). */
    public a0 c(String name) {
        onBackStack = true;
        return this;
    }

    /** Commits: runs the transaction at once, on the calling thread. */
    public void d() {
        for (int k = 0; k < fragments.size(); k++) manager.add(containerIds.get(k), fragments.get(k));
        if (onBackStack) manager.backStack.add(this);
    }
}
