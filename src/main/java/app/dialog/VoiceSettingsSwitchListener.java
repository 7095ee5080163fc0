/*
 * Applies a switch's checked state as the voice-active setting through the static helper. If
 * applying fails, voiceEnableSwitch is set back to the opposite of the requested state.
 */
package app.dialog;

import android.widget.CompoundButton;

import com.melmemex.core.DialogVoiceSettings;

public class VoiceSettingsSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final DialogVoiceSettings settings;

    public VoiceSettingsSwitchListener(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(!DialogVoiceSettings.applyVoiceActive(settings, isChecked)){
            settings.voiceEnableSwitch.setChecked(!isChecked);
        }
    }
}
