/*
 * Keeps the global volume label in step with its seek bar and passes user drags to the settings
 * object. If the settings refuse a value, the bar snaps back to the stored volume.
 */
package app.dialog;

import android.widget.SeekBar;

import com.melmemex.core.DialogVoiceSettings;

public class GlobalVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final DialogVoiceSettings settings;

    public GlobalVolumeSeekListener(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.settings.basicVolumeText.setText(progress + "%");
        // Programmatic changes only refresh the label and are not written back. This includes the
        // snap-back below, so it cannot trigger another write.
        if (!fromUser) {
            return;
        }
        if (!this.settings.setGlobalVolume(progress)) {
            this.settings.basicVolumeSeek.setProgress(this.settings.getGlobalVolume());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
