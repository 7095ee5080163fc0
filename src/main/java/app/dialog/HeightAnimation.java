/*
 * Animation that changes the height of the manager's textLayout linearly from startHeight to
 * endHeight as interpolated time goes from 0 to 1, writing the new height into its layout params
 * on each frame. The cast requires those params to be ConstraintLayout params.
 */
package app.dialog;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmemex.core.DialogManager;

public class HeightAnimation extends Animation {
    public final int endHeight;
    public final int startHeight;
    public final DialogManager manager;

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) manager.textLayout.getLayoutParams();
        // E.g. start 400, end 100 at time 0.25 gives 400 - 300 * 0.25 = 325. The int cast
        // truncates toward zero, and growing heights also work because the difference is then
        // negative.
        int newHeight = (int) (startHeight - (startHeight - endHeight) * interpolatedTime);
        layoutParams.height = newHeight;
        manager.textLayout.setLayoutParams(layoutParams);
    }

    public HeightAnimation(DialogManager dialogManager, int _startHeight, int _endHeight) {
        super();
        manager = dialogManager;
        startHeight = _startHeight;
        endHeight = _endHeight;
    }
}
