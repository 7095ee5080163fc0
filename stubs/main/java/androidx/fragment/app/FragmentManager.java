// Stand-in for androidx's FragmentManager (one per activity).
package androidx.fragment.app;

import android.app.Dialog;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    final AppCompatActivity activity;
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<FragmentTransaction> backStack = new ArrayList<>();

    public FragmentManager(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** The added fragments, oldest first. */
    public List<Fragment> getFragments() {
        return added;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this) {
        };
    }

    /** Adds the fragment: onCreate, then its view on top in the container, with its enter transition (or in its dialog). */
    void add(int containerViewId, Fragment fragment) {
        fragment.host = activity;
        added.add(fragment);
        // Only onCreate, onCreateView and onDestroy run; androidx also runs onAttach, onStart and
        // onResume.
        fragment.onCreate(null);
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (fragment instanceof DialogFragment) {
            // androidx gets the dialog from onCreateDialog; this stub builds its own.
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ((DialogFragment) fragment).dialog = dialog;
            fragment.view = fragment.onCreateView(inflater, null, null);
            if (fragment.view != null) dialog.setContentView(fragment.view);
            dialog.show();
        } else {
            ViewGroup container = (ViewGroup) activity.findViewById(containerViewId);
            fragment.view = fragment.onCreateView(inflater, container, null);
            if (fragment.view != null) {
                // The enter transition, where one was set, animates the view's coming in.
                if (fragment.enterTransition instanceof Transition) TransitionManager.beginDelayedTransition(container, (Transition) fragment.enterTransition);
                container.addView(fragment.view);
            }
        }
    }

    void remove(Fragment fragment) {
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dialog.dismiss();
        } else if (fragment.view != null && fragment.view.getParent() != null) {
            ((ViewGroup) fragment.view.getParent()).removeView(fragment.view);
        }
        fragment.onDestroy();
        added.remove(fragment);
        fragment.view = null;
    }

    /** Undoes the last back-stack transaction; false when the back stack is empty. */
    public boolean popBackStackImmediate() {
        if (backStack.isEmpty()) return false;
        FragmentTransaction last = backStack.remove(backStack.size() - 1);
        for (int k = last.fragments.size() - 1; k >= 0; k--) remove(last.fragments.get(k));
        return true;
    }
}
