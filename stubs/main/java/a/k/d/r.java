// Stand-in for androidx's FragmentManager (one per activity), under the name the app's code calls.
package a.k.d;

import a.b.k.i;
import android.app.Dialog;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

public class r {
    final i activity;
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<a0> backStack = new ArrayList<>();

    public r(i activity) {
        this.activity = activity;
    }

    /** The added fragments, oldest first. */
    public List<Fragment> K() {
        return added;
    }

    /** Adds the fragment: onCreate, then its view on top in the container, with its enter transition (or in its dialog). */
    void add(int containerViewId, Fragment fragment) {
        fragment.host = activity;
        added.add(fragment);
        fragment.D(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (fragment instanceof DialogFragment) {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ((DialogFragment) fragment).f0 = dialog;
            fragment.G = fragment.G(inflater, null, null);
            if (fragment.G != null) dialog.setContentView(fragment.G);
            dialog.show();
        } else {
            ViewGroup container = (ViewGroup) activity.findViewById(containerViewId);
            fragment.G = fragment.G(inflater, container, null);
            if (fragment.G != null) {
                // The enter transition, where one was set, animates the view's coming in.
                if (fragment.c().f instanceof Transition) TransitionManager.beginDelayedTransition(container, (Transition) fragment.c().f);
                container.addView(fragment.G);
            }
        }
    }

    void remove(Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).f0.dismiss();
        } else if (fragment.G != null && fragment.G.getParent() != null) {
            ((ViewGroup) fragment.G.getParent()).removeView(fragment.G);
        }
        fragment.H();
        added.remove(fragment);
        fragment.G = null;
    }

    /** Undoes the last back-stack transaction; false when the back stack is empty. */
    public boolean popBackStack() {
        if (backStack.isEmpty()) return false;
        a0 last = backStack.remove(backStack.size() - 1);
        for (int k = last.fragments.size() - 1; k >= 0; k--) remove(last.fragments.get(k));
        return true;
    }
}
