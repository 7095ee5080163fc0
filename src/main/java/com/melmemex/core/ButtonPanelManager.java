/*
 * Binds a button panel from the activity's layout and keeps it hidden until shown. The constructor
 * looks up the panel and its eleven clickable buttons, passes the panel to ViewUtils.prepareView,
 * and loads the shared animations. It then gives each button its own slot listener, constructed
 * with this manager. setVisibilityAnimated shows or hides any layout with the matching animation,
 * and onButtonClicked is a native entry point that takes an integer click id.
 */
package com.melmemex.core;

import common.util.ViewUtils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.ButtonPanelSlot0ClickListener;
import app.dialog.ButtonPanelSlot10ClickListener;
import app.dialog.ButtonPanelSlot1ClickListener;
import app.dialog.ButtonPanelSlot2ClickListener;
import app.dialog.ButtonPanelSlot3ClickListener;
import app.dialog.ButtonPanelSlot4ClickListener;
import app.dialog.ButtonPanelSlot5ClickListener;
import app.dialog.ButtonPanelSlot6ClickListener;
import app.dialog.ButtonPanelSlot7ClickListener;
import app.dialog.ButtonPanelSlot8ClickListener;
import app.dialog.ButtonPanelSlot9ClickListener;

import com.zenvolor.prpcr.R;

public class ButtonPanelManager {

    public Activity activity;

    public final ConstraintLayout panel;

    public ConstraintLayout firstButton;
    /**
     * Label view inside the first button, looked up separately so its text can be reached; only
     * the enclosing layout gets a click listener.
     */
    public TextView firstButtonText;
    public ConstraintLayout gButton;
    public ConstraintLayout altButton;
    public ConstraintLayout bindButton;
    public ConstraintLayout yButton;
    public ConstraintLayout nButton;
    public ConstraintLayout secondButton;
    public TextView secondButtonText;
    public ConstraintLayout sButton;
    public ConstraintLayout rButton;
    public ConstraintLayout hButton;
    public ConstraintLayout tabButton;

    public Animation scaleAnimation;
    /**
     * One Animation instance each for show and hide, shared by every layout passed to
     * setVisibilityAnimated.
     */
    public Animation showAnimation;
    public Animation hideAnimation;

    public ButtonPanelManager(Activity activity) {
        this.activity = activity;

        panel = activity.findViewById(R.id.buttonpanel);
        firstButton = this.activity.findViewById(R.id.button_first);
        firstButtonText = this.activity.findViewById(R.id.button_first_text);
        gButton = this.activity.findViewById(R.id.button_G);
        altButton = this.activity.findViewById(R.id.button_ALT);
        bindButton = this.activity.findViewById(R.id.button_BIND);
        yButton = this.activity.findViewById(R.id.button_Y);
        nButton = this.activity.findViewById(R.id.button_N);
        secondButton = this.activity.findViewById(R.id.button_second);
        secondButtonText = this.activity.findViewById(R.id.button_second_text);
        sButton = this.activity.findViewById(R.id.button_S);
        rButton = this.activity.findViewById(R.id.button_R);
        hButton = this.activity.findViewById(R.id.button_H);
        tabButton = this.activity.findViewById(R.id.button_TAB);

        // The panel starts GONE, so a later setVisibilityAnimated(panel, View.VISIBLE) gets past
        // the early return and plays the show animation.
        panel.setVisibility(View.GONE);

        ViewUtils.prepareView(this.activity, panel);

        scaleAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scale2);
        showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.button_show);
        hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.button_hide);

        // Slot numbers follow the field order, from firstButton as 0 to tabButton as 10; each
        // listener is handed this manager rather than a button id.
        firstButton.setOnClickListener(new ButtonPanelSlot0ClickListener(this));
        gButton.setOnClickListener(new ButtonPanelSlot1ClickListener(this));
        altButton.setOnClickListener(new ButtonPanelSlot2ClickListener(this));
        bindButton.setOnClickListener(new ButtonPanelSlot3ClickListener(this));
        yButton.setOnClickListener(new ButtonPanelSlot4ClickListener(this));
        nButton.setOnClickListener(new ButtonPanelSlot5ClickListener(this));
        secondButton.setOnClickListener(new ButtonPanelSlot6ClickListener(this));
        sButton.setOnClickListener(new ButtonPanelSlot7ClickListener(this));
        rButton.setOnClickListener(new ButtonPanelSlot8ClickListener(this));
        hButton.setOnClickListener(new ButtonPanelSlot9ClickListener(this));
        tabButton.setOnClickListener(new ButtonPanelSlot10ClickListener(this));
    }

    /**
     * Native method with no Java body; it receives only an integer click id.
     */
    public final native void onButtonClicked(int clickId);

    /**
     * Sets visibility i on the layout, starting the show animation for View.VISIBLE and the hide
     * animation for any other value (INVISIBLE or GONE). If the layout already has that
     * visibility, nothing happens, so repeated calls do not replay the animation; for example,
     * calling it with GONE on the panel right after construction does nothing.
     */
    public void setVisibilityAnimated(ConstraintLayout layout, int i) {
        if (layout.getVisibility() == i) {
            return;
        }
        layout.startAnimation(i == View.VISIBLE ? showAnimation : hideAnimation);
        layout.setVisibility(i);
    }

}
