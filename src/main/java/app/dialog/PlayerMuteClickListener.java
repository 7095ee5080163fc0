/*
 * Mutes the selected player when the mute button is pressed, then fades the mute background in and
 * the unmute background out over 150 ms.
 */
package app.dialog;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.melmemex.core.DialogVoiceSettings;

public class PlayerMuteClickListener implements View.OnClickListener {
    public final DialogVoiceSettings settings;

    public PlayerMuteClickListener(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        // A repeated press while the flag already says muted does nothing.
        if (this.settings.playerMuteToggled) {
            return;
        }
        // If the settings refuse the change, the buttons and the flag stay as they were.
        if (!this.settings.setPlayerMuted(this.settings.selectedMenu, true)) {
            return;
        }
        ((TransitionDrawable) this.settings.mutePlayerButton.getBackground()).startTransition(150);
        ((TransitionDrawable) this.settings.unmutePlayerButton.getBackground()).reverseTransition(150);
        this.settings.playerMuteToggled = true;
    }
}
