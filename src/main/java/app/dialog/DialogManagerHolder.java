/*
 * Wraps a DialogManager so DialogItemAdapter can reach it through its dialogHolder field;
 * ItemClickListener casts back to this class to send the confirm response.
 */
package app.dialog;

import com.melmemex.core.DialogManager;

public class DialogManagerHolder implements DialogItemAdapter.DialogHolder {
    public final DialogManager manager;

    public DialogManagerHolder(DialogManager managerImpl) {
        manager = managerImpl;
    }
}
