/*
 * Looks up the speedometer's widgets in an activity's layout once and holds them as fields for
 * other code to update. The widgets are circular progress bars with text for speed, fuel and hp, a
 * mileage label, light, engine and doors icons, and a name label. The container starts hidden.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmemex.core.CircularProgressBar;
import com.zenvolor.prpcr.R;

import common.util.ViewUtils;

public class SpeedometerPanel {
    /**
     * The activity's content view must already contain these ids when the constructor runs.
     * Otherwise findViewById returns null and the visibility call below throws.
     */
    public Activity activity;

    public final ConstraintLayout speedometer;

    public final TextView speedText;
    public final CircularProgressBar speedProgress;

    public final TextView fuelText;
    public final CircularProgressBar fuelProgress;

    public final TextView hpText;
    public final CircularProgressBar hpProgress;

    public final TextView mileageText;

    public final ImageView lightIcon;
    public final ImageView engineIcon;
    public final ImageView doorsIcon;

    public final TextView nameText;

    public SpeedometerPanel(Activity activity) {
        this.activity = activity;

        this.speedometer = this.activity.findViewById(R.id.speedometr);
        this.speedText = this.activity.findViewById(R.id.speed_text);
        this.speedProgress = this.activity.findViewById(R.id.speed_progress);
        this.fuelText = this.activity.findViewById(R.id.fuel_text);
        this.fuelProgress = this.activity.findViewById(R.id.fuel_progress);
        this.hpText = this.activity.findViewById(R.id.hp_text);
        this.hpProgress = this.activity.findViewById(R.id.hp_progress);
        this.mileageText = this.activity.findViewById(R.id.probeg_text);
        this.lightIcon = this.activity.findViewById(R.id.light_image);
        this.engineIcon = this.activity.findViewById(R.id.engine_image);
        this.doorsIcon = this.activity.findViewById(R.id.doors_image);
        this.nameText = this.activity.findViewById(R.id.name_text);

        // The panel stays hidden until other code shows it.
        this.speedometer.setVisibility(View.GONE);
        ViewUtils.prepareView(this.activity, this.speedometer);
    }
}
