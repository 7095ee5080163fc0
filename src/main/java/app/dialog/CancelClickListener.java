/*
 * Click handler that plays the manager's scale animation on the tapped view and sends a response
 * with code 0, carrying the current selected index and input value.
 */
package app.dialog;

import android.view.View;

import com.melmemex.core.DialogManager;

public class CancelClickListener implements View.OnClickListener {
    public final DialogManager manager;

    @Override
    public void onClick(View view) {
        view.startAnimation(manager.scaleAnimation);
        // Code 0 is the only difference from ConfirmClickListener, which sends 1.
        DialogManager.sendResponse(manager, 0, manager.selectedIndex, manager.inputValue);
    }

    public CancelClickListener(DialogManager m) {
        manager = m;
    }
}
