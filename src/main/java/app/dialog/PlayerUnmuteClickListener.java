/*
 * Unmutes the selected player when the unmute button is pressed, then fades the unmute background
 * in and the mute background out over 150 ms.
 */
package app.dialog;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.melmemex.core.DialogVoiceSettings;

public class PlayerUnmuteClickListener implements View.OnClickListener {
    public final DialogVoiceSettings settings;

    public PlayerUnmuteClickListener(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // A repeated press while the flag already says unmuted does nothing.
        if (!this.settings.playerMuteToggled) {
            return;
        }
        // If the settings refuse the change, the buttons and the flag stay as they were.
        if (!this.settings.setPlayerMuted(this.settings.selectedMenu, false)) {
            return;
        }
        ((TransitionDrawable) this.settings.unmutePlayerButton.getBackground()).startTransition(150);
        ((TransitionDrawable) this.settings.mutePlayerButton.getBackground()).reverseTransition(150);
        this.settings.playerMuteToggled = false;
    }
}
