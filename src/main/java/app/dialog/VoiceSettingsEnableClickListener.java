/*
 * Click handler that switches the voice settings dialog to menu 0 by passing its settings instance
 * to the static switchMenu helper.
 */
package app.dialog;

import android.view.View;

import com.melmemex.core.DialogVoiceSettings;

public class VoiceSettingsEnableClickListener implements View.OnClickListener {
    public final DialogVoiceSettings settings;

    public VoiceSettingsEnableClickListener(DialogVoiceSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        DialogVoiceSettings.switchMenu(settings, 0);
    }
}
