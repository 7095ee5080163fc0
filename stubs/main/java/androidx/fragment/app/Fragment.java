// Stand-in for androidx's Fragment, under the member names the app's code calls.
package androidx.fragment.app;

import a.b.k.i;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    /** The host activity, set by the fragment manager when the fragment is added. */
    public i host;
    /** The fragment's view once made. */
    public View G;
    /** Set by onDestroy (H()). */
    public boolean E;
    private Bundle arguments;
    private AnimationInfo animationInfo;

    /** The fragment's animation info; field f holds the enter transition. */
    public static class AnimationInfo {
        public Object f;
    }

    public Fragment() {
    }

    /** Sets the arguments. */
    public void i0(Bundle args) {
        arguments = args;
    }

    /** onCreate. */
    public void D(Bundle savedInstanceState) {
    }

    /** Makes the view: by default what onCreateView returns. */
    public View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onDestroy. */
    public void H() {
        E = true;
    }

    /** The host context. */
    public Context h() {
        return host;
    }

    /** The host activity. */
    public i e() {
        return host;
    }

    /** The host context, or IllegalStateException when not added. */
    public Context e0() {
        return d0();
    }

    /** The host activity, or IllegalStateException when not added. */
    public i d0() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public AnimationInfo c() {
        if (animationInfo == null) animationInfo = new AnimationInfo();
        return animationInfo;
    }

    /** Added, with its view made. */
    public boolean t() {
        return host != null && host.getSupportFragmentManager().K().contains(this) && G != null;
    }

    /** Permission result hook: does nothing by default. */
    public void Q(int requestCode, String[] permissions, int[] grantResults) {
    }
}
