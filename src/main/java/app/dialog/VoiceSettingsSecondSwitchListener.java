/*
 * Applies a switch's checked state as the voice-list setting through the static helper. If
 * applying fails, voiceListSwitch is set back to the opposite of the requested state.
 */
package app.dialog;

import android.widget.CompoundButton;

import com.melmemex.core.DialogVoiceSettings;

public class VoiceSettingsSecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DialogVoiceSettings settings;

    public VoiceSettingsSecondSwitchListener(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!DialogVoiceSettings.applyVoiceListActive(settings, isChecked)){
            settings.voiceListSwitch.setChecked(!isChecked);
        }
    }
}
