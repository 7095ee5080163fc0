// Stand-in for androidx's FragmentTransaction.
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    final FragmentManager manager;
    final ArrayList<Integer> containerIds = new ArrayList<>();
    final ArrayList<Fragment> fragments = new ArrayList<>();
    boolean onBackStack;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Adds the fragment's view on top in the container with that id. */
    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        containerIds.add(containerViewId);
        fragments.add(fragment);
        return this;
    }

    /** Puts this transaction on the back stack (the name is not used). */
    public FragmentTransaction addToBackStack(String name) {
        onBackStack = true;
        return this;
    }

    /** Commits: runs the transaction at once, on the calling thread. */
    public void commit() {
        // Runs now; androidx's commit runs later on the main thread.
        for (int k = 0; k < fragments.size(); k++) manager.add(containerIds.get(k), fragments.get(k));
        if (onBackStack) manager.backStack.add(this);
    }
}
