// Stand-in for androidx's DialogFragment.
package androidx.fragment.app;

import android.app.Dialog;

/** A fragment whose view shows in its own dialog; the fragment manager makes the dialog before onCreateView. */
public class DialogFragment extends Fragment {
    Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }
}
