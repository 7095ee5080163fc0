// Stand-in for androidx's DialogFragment, under the member names the app's code calls.
package androidx.fragment.app;

import android.app.Dialog;

/** A fragment whose view shows in its own dialog; the fragment manager makes f0 before onCreateView. */
public class DialogFragment extends Fragment {
    public Dialog f0;
}
