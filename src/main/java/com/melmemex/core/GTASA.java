package com.melmemex.core;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import app.dialog.BiasHalfRunnable;
import app.dialog.BiasZeroRunnable;
import app.dialog.HeightAnimation;
import app.dialog.SpeedometerPanel;

import com.nvidia.devtech.NvEventQueueActivity;
import com.zenvolor.prpcr.R;

import java.io.UnsupportedEncodingException;

/**
 * The game screen: the engine's activity with the in-game overlay (dialog, chat, HUD, button
 * panel, player list, voice button and speedometer) on top.
 */
public class GTASA extends NvEventQueueActivity implements ChatManager.ChatInputListener {
    public DialogManager dialogManager;
    public ChatManager chatManager;
    public HudManager hudManager;
    public ButtonPanelManager buttonPanelManager;
    public TabManager tabManager;
    public VoiceButtonManager voiceButtonManager;
    public SpeedometerPanel speedometerPanel;

    public boolean keyboardShown = false;
    /** The text area's animation when the keyboard opening moved the dialog up; show() clears it. */
    public HeightAnimation raiseAnimation = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_overlay);

        dialogManager = new DialogManager(this);
        chatManager = new ChatManager(this);
        hudManager = new HudManager(this);
        buttonPanelManager = new ButtonPanelManager(this);
        tabManager = new TabManager(this);
        voiceButtonManager = new VoiceButtonManager(this);
        speedometerPanel = new SpeedometerPanel(this);

        // The soft keyboard takes the bottom of the window: more than a quarter of it hidden
        // counts as the keyboard being open.
        final View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int height = content.getRootView().getHeight();
                // Example: root height 1080 and visible bottom 580 hide 500 px, more than 270, so
                // the keyboard counts as open.
                onKeyboardChanged(height - visible.bottom > height / 4);
            }
        });
    }

    /**
     * While an input dialog shows, the keyboard opening moves the dialog to the top and halves its
     * text area; the keyboard closing moves back only a dialog so moved that no show() has reset.
     */
    public void onKeyboardChanged(boolean shown) {
        // Layout passes repeat often; only a change of state acts.
        if (shown == keyboardShown) return;
        keyboardShown = shown;
        // Only a visible dialog with its input field shown is moved.
        if (!dialogManager.visible || dialogManager.inputLayout.getVisibility() != View.VISIBLE) return;
        // Closing undoes only a raise still set on the text area; if show() cleared it or another
        // animation replaced it, nothing moves back.
        if (!shown && (raiseAnimation == null || dialogManager.textLayout.getAnimation() != raiseAnimation)) return;

        HeightAnimation heightAnimation;
        if (shown) {
            int textHeight = dialogManager.textLayout.getHeight();
            dialogManager.dialogRoot.startAnimation(dialogManager.collapseAnimation);
            // The bias change is posted 200 ms later, the length of the height animation.
            dialogManager.dialogRoot.postDelayed(new BiasZeroRunnable(dialogManager), 200);
            // Both heights are kept so closing can reverse them, e.g. 300 to 150 and back to 300.
            heightAnimation = raiseAnimation = new HeightAnimation(dialogManager, textHeight, textHeight / 2);
        } else {
            dialogManager.dialogRoot.startAnimation(dialogManager.expandAnimation);
            dialogManager.dialogRoot.postDelayed(new BiasHalfRunnable(dialogManager), 200);
            // Runs the stored raise backwards: from its end height to its start height.
            heightAnimation = new HeightAnimation(dialogManager, raiseAnimation.endHeight, raiseAnimation.startHeight);
        }
        heightAnimation.setDuration(200);
        // Without fill-after the text area would snap back to its old height when the animation
        // ends.
        heightAnimation.setFillAfter(true);
        dialogManager.textLayout.startAnimation(heightAnimation);
    }

    @Override
    public void OnChatInputEnd(String string) {
        try {
            // The engine receives bytes, so text is encoded as windows-1251 here; characters
            // outside that charset become replacement bytes.
            sendChatMessage(string.getBytes("windows-1251"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public final native void sendChatMessage(byte[] text);
}
