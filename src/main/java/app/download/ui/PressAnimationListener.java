/*
 * Touch listener that shrinks a view while it is pressed and restores its size on release or
 * cancel. It uses two animator sets, loaded from resources once per listener. It never consumes
 * the event, so click handling on the same view still works.
 */
package app.download.ui;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenvolor.prpcr.R;

public class PressAnimationListener implements View.OnTouchListener {
    public final AnimatorSet reduceAnimator;
    public final AnimatorSet regainAnimator;
    public final Context context;

    public PressAnimationListener(Context context) {
        this.context = context;
        reduceAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.reduce_size);
        // Both sets are loaded once here and pointed at the touched view with setTarget on each
        // touch.
        regainAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this.context, R.animator.regain_size);
    }

    //Устанавилваем анимацию на view при нажатии или отпускании
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            //касание view
            case MotionEvent.ACTION_DOWN:
                reduceAnimator.setTarget(v);
                reduceAnimator.start();
                break;
            //отпускание view, он возвращается к исходным размерам
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                regainAnimator.setTarget(v);
                regainAnimator.start();
                break;
        }
        Log.e("devlog","Action: "+event.getAction());
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
