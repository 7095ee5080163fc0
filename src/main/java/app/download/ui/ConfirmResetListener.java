/*
 * Positive-button handler for the reset dialog. It overwrites the game's settings.ini with the
 * bundled asset, reloads the settings widgets from the file and shows a toast.
 */
package app.download.ui;

import android.view.View;
import android.widget.Toast;

import java.io.File;

public class ConfirmResetListener implements View.OnClickListener {

    public final ResetListener resetListener;

    public ConfirmResetListener(ResetListener resetListener) {
        this.resetListener = resetListener;
    }

    @Override
    public void onClick(View v) {
        AppConfig.copyAsset(resetListener.fragment.getContext().getAssets(), "settings.ini", new File(resetListener.fragment.gameDir, "files/SAMP/settings.ini").toString());
        // The reload must come after the copy so the nickname field and switches show the restored
        // values.
        resetListener.fragment.loadSettings(resetListener.root);
        Toast toast = Toast.makeText(resetListener.fragment.getContext(), "Настройки сброшены!", Toast.LENGTH_LONG);
        // Gravity 80 is Gravity.BOTTOM, so the toast sits 270 px above the bottom edge.
        toast.setGravity(80, 0, 270);
        toast.show();
    }
}
