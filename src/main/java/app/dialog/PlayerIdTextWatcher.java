/*
 * Reacts to edits of a player id field by parsing the text and storing it as the selected id in
 * the shared settings. The other player listeners act on that id. If no player has that id, the
 * player panel is reset. Otherwise the panel is filled with the player's name, voice status,
 * volume and mute state. The mute button backgrounds are animated only when the mute state differs
 * from the stored toggle flag.
 */
package app.dialog;

import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melmemex.core.DialogVoiceSettings;
import com.zenvolor.prpcr.R;

import java.io.UnsupportedEncodingException;

public class PlayerIdTextWatcher implements TextWatcher {
    public final DialogVoiceSettings settings;

    public PlayerIdTextWatcher(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Non-numeric text such as "12a" leaves the id at -1; surrounding spaces are trimmed
        // first, so " 7 " gives 7.
        int temp = -1;
        try {
            temp = Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException ignored) {
        }

        // The id is stored even when no such player exists, so the mute and volume listeners see
        // whatever was last typed.
        this.settings.selectedMenu = temp;

        if (!this.settings.isPlayerExists(temp)) {
            this.settings.resetPlayerPanel();
            return;
        }
        if (!this.settings.isPlayerExists(this.settings.selectedMenu)) {
            return;
        }

        try {
            // The name arrives as bytes decoded with the windows-1251 charset. If that charset is
            // unsupported, the name is cleared and the status icon is hidden.
            this.settings.playerNameText.setText(new String(this.settings.getPlayerName(this.settings.selectedMenu), "windows-1251"));
            this.settings.playerStatusIcon.setImageResource(this.settings.isPlayerHasVoice(this.settings.selectedMenu) ? R.drawable.green_cycle : R.drawable.red_cycle);
            this.settings.playerStatusIcon.setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            this.settings.playerNameText.setText("");
            this.settings.playerStatusIcon.setVisibility(View.INVISIBLE);
        }

        temp = this.settings.getPlayerVolume(this.settings.selectedMenu);
        this.settings.playerVolumeText.setText(temp + "%");
        // Animated progress is available only from API 24 (Android N) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.settings.playerVolumeSeek.setProgress(temp, true);
        } else {
            this.settings.playerVolumeSeek.setProgress(temp);
        }
        boolean muted = this.settings.isPlayerMuted(this.settings.selectedMenu);
        // Comparing with the stored flag keeps the two transition backgrounds paired. The newly
        // active button fades in over 150 ms while the other reverses.
        if (this.settings.playerMuteToggled != muted) {
            if (muted) {
                ((TransitionDrawable) this.settings.mutePlayerButton.getBackground()).startTransition(150);
                ((TransitionDrawable) this.settings.unmutePlayerButton.getBackground()).reverseTransition(150);
            } else {
                ((TransitionDrawable) this.settings.unmutePlayerButton.getBackground()).startTransition(150);
                ((TransitionDrawable) this.settings.mutePlayerButton.getBackground()).reverseTransition(150);
            }
            this.settings.playerMuteToggled = muted;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
