/*
 * Touch listener that animates a target view. A press animator runs on finger down, and a release
 * animator runs on finger up or cancel. Both are inflated from animator resources.
 */
package app.dialog;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenvolor.prpcr.R;

public class PressScaleTouchListener implements View.OnTouchListener {
    public final Context context;
    public final AnimatorSet pressAnimator;
    public final AnimatorSet releaseAnimator;
    public final View target;

    public PressScaleTouchListener(Context context, View target) {
        this.context = context;
        // Both animators are inflated once per listener and retargeted on each touch, so the same
        // instances are restarted.
        this.pressAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this.context, R.animator.reduce_size);
        this.releaseAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this.context, R.animator.regain_size);
        this.target = target;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                pressAnimator.setTarget(target);
                pressAnimator.start();
                break;
            // Cancel is handled like up so the view still regains its size when a parent takes
            // over the gesture.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                releaseAnimator.setTarget(target);
                releaseAnimator.start();
                break;
        }

        Log.e("pressdev", "Action: "+event.getAction());

        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
