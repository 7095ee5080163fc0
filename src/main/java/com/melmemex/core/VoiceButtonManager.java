/*
 * Runs a voice button with three icon states. A click plays a press animation on the button and
 * then calls the native onVoiceClicked. setState fades the matching icon in and the others out,
 * using one show animation and one hide animation that all views share. The constructor selects
 * the inactive state and then hides the whole button.
 */
package com.melmemex.core;

import common.util.ViewUtils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvolor.prpcr.R;

public class VoiceButtonManager {
    public Activity activity;

    public ImageView inactiveIcon;
    public ImageView activeIcon;
    public ImageView mutedIcon;
    public final ConstraintLayout buttonLayout;

    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation pressAnimation;
    public VoiceButtonManager(final Activity activity) {
        this.activity = activity;

        buttonLayout = activity.findViewById(R.id.voicebutton);
        inactiveIcon = this.activity.findViewById(R.id.btn_voice_inactive);
        activeIcon = this.activity.findViewById(R.id.btn_voice_active);
        mutedIcon = this.activity.findViewById(R.id.btn_voice_muted);
        pressAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scale2);
        showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.button_show_alpha);
        hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.button_hide_alpha);

        buttonLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation(pressAnimation);
                        onVoiceClicked();
                    }
                });
        // setState(0) also makes the layout visible, so the GONE that follows is what makes the
        // button start hidden. Each later setState call shows it again.
        setState(0);
        buttonLayout.setVisibility(View.GONE);
        ViewUtils.prepareView(this.activity,buttonLayout);

    }

    /**
     * State 0 shows the inactive icon, 1 the active one and 2 the muted one. Any other value hides
     * all three icons while the button layout itself still becomes visible.
     */
    public void setState(int state) {
        animateVisibility(buttonLayout, View.VISIBLE);
        animateVisibility(inactiveIcon, (state == 0) ? View.VISIBLE : View.GONE);
        animateVisibility(activeIcon, (state == 1) ? View.VISIBLE : View.GONE);
        animateVisibility(mutedIcon, (state == 2) ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns early when the view already has the target visibility, so repeated calls with the
     * same state do not replay the fade.
     */
    public void animateVisibility(View view, int visibility) {
        if (view.getVisibility() == visibility)
            return;
        view.startAnimation((visibility == View.VISIBLE) ? showAnimation : hideAnimation);
        view.setVisibility(visibility);
    }

    /**
     * Native body, and final so it cannot be overridden.
     */
    public final native void onVoiceClicked();
}
