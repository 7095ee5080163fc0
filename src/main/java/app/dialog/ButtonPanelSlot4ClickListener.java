/*
 * Click handler that plays the panel's shared scale animation on the tapped view, then reports
 * slot index 4 to the panel.
 */
package app.dialog;

import android.view.View;

import com.melmemex.core.ButtonPanelManager;

public class ButtonPanelSlot4ClickListener implements View.OnClickListener {
    public final ButtonPanelManager panel;

    public ButtonPanelSlot4ClickListener(ButtonPanelManager panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(this.panel.scaleAnimation);
        this.panel.onButtonClicked(4);
    }
}
