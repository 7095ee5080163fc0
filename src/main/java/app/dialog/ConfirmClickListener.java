/*
 * Click handler that plays the manager's scale animation on the tapped view and sends a response
 * with code 1, carrying the current selected index and input value; CancelClickListener sends 0.
 */
package app.dialog;

import android.view.View;

import com.melmemex.core.DialogManager;

public class ConfirmClickListener implements View.OnClickListener {
    public final DialogManager manager;

    @Override
    public void onClick(View view) {
        view.startAnimation(manager.scaleAnimation);
        DialogManager.sendResponse(manager, 1, manager.selectedIndex, manager.inputValue);
    }

    public ConfirmClickListener(DialogManager m) {
        manager = m;
    }
}
