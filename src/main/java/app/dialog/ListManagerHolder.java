/*
 * Wraps a DialogManager for DialogItemAdapter's managerHolder field; the adapter and
 * ItemClickListener cast back to this class to write the selection.
 */
package app.dialog;

import com.melmemex.core.DialogManager;

public class ListManagerHolder implements DialogItemAdapter.ManagerHolder {
    public final DialogManager manager;

    public ListManagerHolder(DialogManager managerImpl) {
        manager = managerImpl;
    }
}
