/*
 * Runnable that stops any animation running on the manager's dialog root and then sets its
 * vertical bias to 0, pinning it to the top of its ConstraintLayout parent.
 */
package app.dialog;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmemex.core.DialogManager;

public class BiasZeroRunnable  implements Runnable{
    public final DialogManager manager;

    @Override
    public void run() {
        // The animation is cleared first so its transform does not keep the old position once the
        // bias changes.
        manager.dialogRoot.clearAnimation();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)manager.dialogRoot.getLayoutParams();
        layoutParams.verticalBias = 0.0F;
        // Setting the changed params back on the view makes the layout pass apply them.
        manager.dialogRoot.setLayoutParams(layoutParams);
    }

    public BiasZeroRunnable(DialogManager m) {
        manager = m;
    }

}
