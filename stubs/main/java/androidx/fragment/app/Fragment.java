// Stand-in for androidx's Fragment.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.app.AppCompatActivity;

public class Fragment {
    /** The host activity, set by the fragment manager when the fragment is added. */
    AppCompatActivity host;
    /** The fragment's view once made. */
    View view;
    Object enterTransition;
    private Bundle arguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View getView() {
        return view;
    }

    public void onDestroy() {
    }

    public Context getContext() {
        return host;
    }

    public AppCompatActivity getActivity() {
        return host;
    }

    /** The host context, or IllegalStateException when not added. */
    public Context requireContext() {
        return requireActivity();
    }

    /** The host activity, or IllegalStateException when not added. */
    public AppCompatActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public void setEnterTransition(Object transition) {
        enterTransition = transition;
    }

    /** Added, with its view made. */
    public boolean isVisible() {
        // androidx's isVisible also needs the fragment not hidden and its view attached to a
        // window and shown.
        return host != null && host.getSupportFragmentManager().getFragments().contains(this) && view != null;
    }

    /** Permission result hook: does nothing by default. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
