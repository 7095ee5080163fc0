/*
 * Mirrors the per-player volume seek bar into its percent label and applies user drags to the
 * player whose id is held in the settings' selected id.
 */
package app.dialog;

import android.widget.SeekBar;

import com.melmemex.core.DialogVoiceSettings;

public class PlayerVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DialogVoiceSettings settings;

    public PlayerVolumeSeekListener(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.settings.playerVolumeText.setText(progress + "%");
        // Programmatic updates only refresh the label. These include the text watcher setting the
        // bar and the snap-back below.
        if (!fromUser) {
            return;
        }
        // A refused change restores the bar from the player's stored volume.
        if (!this.settings.setPlayerVolume(this.settings.selectedMenu, progress)) {
            this.settings.playerVolumeSeek.setProgress(this.settings.getPlayerVolume(this.settings.selectedMenu));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
