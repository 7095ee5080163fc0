/*
 * A dialog fragment for voice settings with two tab panes. The left pane is shown first and a tap
 * on either tab header switches panes. onCreateView inflates the layout and reads the current
 * voice, list and global volume state from native getters to initialise the controls. It then
 * attaches listener objects that each receive this fragment. The window is made transparent,
 * undimmed, immersive and focusable. playerMuteToggled records whether the mute and unmute button
 * backgrounds have moved from the state set at creation, so resetPlayerPanel can put them back.
 */
package com.melmemex.core;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import app.dialog.GlobalVolumeSeekListener;
import app.dialog.PlayerIdTextWatcher;
import app.dialog.PlayerMuteClickListener;
import app.dialog.PlayerUnmuteClickListener;
import app.dialog.PlayerVolumeSeekListener;
import app.dialog.PressScaleTouchListener;
import app.dialog.VoiceSettingsDisableClickListener;
import app.dialog.VoiceSettingsEnableClickListener;
import app.dialog.VoiceSettingsSecondSwitchListener;
import app.dialog.VoiceSettingsSwitchListener;

import com.nvidia.devtech.NvEventQueueActivity;
import com.zenvolor.prpcr.R;

public class DialogVoiceSettings extends DialogFragment
{
    public NvEventQueueActivity activity = null;
    public View rootView = null;
    public AppCompatImageView leftSelectedImage;
    public AppCompatImageView rightSelectedImage;
    public AppCompatTextView leftSelectedText;
    public AppCompatTextView rightSelectedText;

    public ConstraintLayout leftLayout;
    public ConstraintLayout rightLayout;
    public FrameLayout leftMenu;
    public FrameLayout rightMenu;
    public Animation scaleAnimation;

    /**
     * Initialised to -1; nothing in this file assigns it after that.
     */
    public int selectedMenu = -1;
    public SwitchCompat voiceEnableSwitch;
    public SwitchCompat voiceListSwitch;
    public TextView basicVolumeText;
    public SeekBar basicVolumeSeek;
    public EditText playerIdInput;
    public TextView playerNameText;
    public ImageView playerStatusIcon;
    public TextView playerVolumeText;
    public SeekBar playerVolumeSeek;
    public AppCompatButton mutePlayerButton;
    public AppCompatButton unmutePlayerButton;
    /**
     * False while the two button backgrounds are in the state set up in onCreateView;
     * resetPlayerPanel reverses the transitions only when this is true.
     */
    public boolean playerMuteToggled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_voice_settings, container, false);
        activity = (NvEventQueueActivity) getActivity();
        scaleAnimation = AnimationUtils.loadAnimation(activity, R.anim.scale);

        leftSelectedImage = rootView.findViewById(R.id.left_image_selected);
        rightSelectedImage = rootView.findViewById(R.id.right_image_selected);

        leftLayout = rootView.findViewById(R.id.left_layout);
        rightLayout = rootView.findViewById(R.id.right_layout);

        leftSelectedText = rootView.findViewById(R.id.left_text_selected);
        rightSelectedText = rootView.findViewById(R.id.right_text_selected);

        leftMenu = rootView.findViewById(R.id.leftMenu);;
        rightMenu = rootView.findViewById(R.id.rightMenu);;

        leftSelectedImage.setVisibility(View.VISIBLE);
        rightSelectedImage.setVisibility(View.VISIBLE);

        voiceEnableSwitch = rootView.findViewById(R.id.switch_voice_enable);
        voiceListSwitch = rootView.findViewById(R.id.switch_voice_list);

        basicVolumeText = rootView.findViewById(R.id.text_basic_volume);
        basicVolumeSeek = rootView.findViewById(R.id.seek_basic_volume);

        playerIdInput = rootView.findViewById(R.id.edittext_player_id);
        playerNameText = rootView.findViewById(R.id.text_player_name);
        playerStatusIcon = rootView.findViewById(R.id.image_player_status);
        playerVolumeText = rootView.findViewById(R.id.text_player_volume);
        playerVolumeSeek = rootView.findViewById(R.id.seek_player_volume);
        mutePlayerButton = rootView.findViewById(R.id.mute_player_button);
        unmutePlayerButton = rootView.findViewById(R.id.unmute_player_button);
        // Starting the unmute button's background transition here sets the baseline state that
        // resetPlayerPanel restores.
        TransitionDrawable unmuteTransition = (TransitionDrawable) unmutePlayerButton.getBackground();
        unmuteTransition.startTransition(150);
        playerMuteToggled = false;

        // Opens the left pane before any listener is attached, so the initial state setup below
        // fires no callbacks.
        showMenu(0);
        // The switches are set from native state before their listeners are installed further
        // down, so these setChecked calls don't trigger the listeners.
        voiceEnableSwitch.setChecked(isVoiceActive());
        voiceListSwitch.setChecked(isVoiceListActive());
        int volume = getGlobalVolume();
        // The global volume is shown as a percentage string and used directly as the seek bar
        // progress; for example, 75 shows "75%" at progress 75.
        basicVolumeText.setText(volume + "%");
        basicVolumeSeek.setProgress(volume);
        resetPlayerPanel();

        // The same two locals are reused for both tab headers. Each header gets a press-scale
        // touch listener on its label and a click listener that switches panes.
        FrameLayout activeFrameLayout = leftMenu;
        AppCompatTextView activeTextView = leftSelectedText;
        activeFrameLayout.setOnTouchListener(new PressScaleTouchListener(activity, activeTextView));
        activeFrameLayout.setOnClickListener(new VoiceSettingsEnableClickListener(this));

        activeFrameLayout = rightMenu;
        activeTextView = rightSelectedText;
        activeFrameLayout.setOnTouchListener(new PressScaleTouchListener(activity, activeTextView));
        activeFrameLayout.setOnClickListener(new VoiceSettingsDisableClickListener(this));

        voiceEnableSwitch.setOnCheckedChangeListener(new VoiceSettingsSwitchListener(this));
        voiceListSwitch.setOnCheckedChangeListener(new VoiceSettingsSecondSwitchListener(this));
        basicVolumeSeek.setOnSeekBarChangeListener(new GlobalVolumeSeekListener(this));

        playerIdInput.addTextChangedListener(new PlayerIdTextWatcher(this));
        playerVolumeSeek.setOnSeekBarChangeListener(new PlayerVolumeSeekListener(this));

        // Both player buttons scale themselves on press; their click listeners handle muting and
        // unmuting.
        mutePlayerButton.setOnTouchListener(new PressScaleTouchListener(activity, mutePlayerButton));
        mutePlayerButton.setOnClickListener(new PlayerMuteClickListener(this));
        unmutePlayerButton.setOnTouchListener(new PressScaleTouchListener(activity, unmutePlayerButton));
        unmutePlayerButton.setOnClickListener(new PlayerUnmuteClickListener(this));

        // A transparent background and zero dim show only the inflated layout over the game, with
        // no dialog frame or darkening.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setDimAmount(0.0f);
        // Sticky immersive mode with a hidden navigation bar keeps the system bars out of the way
        // while the dialog is open.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Clearing the not-focusable flag lets the dialog window take focus, so the player id
        // field can receive keyboard input.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        return rootView;
    }

    /**
     * Shows the left pane for 0 or the right pane for 1, scales the chosen pane in and fades the
     * selection markers over 150 ms. Any other value changes nothing.
     */
    public final void showMenu(int num) {
        switch (num) {
            case 0:
                leftLayout.setVisibility(View.VISIBLE);
                leftLayout.startAnimation(scaleAnimation);
                leftSelectedImage.animate().alpha(1.0f).setDuration(150);
                rightLayout.setVisibility(View.GONE);
                rightSelectedImage.animate().alpha(0.0f).setDuration(150);
                break;
            case 1:
                rightLayout.setVisibility(View.VISIBLE);
                rightLayout.startAnimation(scaleAnimation);
                rightSelectedImage.animate().alpha(1.0f).setDuration(150);
                leftLayout.setVisibility(View.GONE);
                leftSelectedImage.animate().alpha(0.0f).setDuration(150);
                break;
        }
    }

    /**
     * Returns the player section to its empty state: icon hidden, no name, volume "0%" at progress
     * 0.
     */
    public final void resetPlayerPanel() {
        playerStatusIcon.setVisibility(View.INVISIBLE);
        playerNameText.setText("");
        playerVolumeText.setText("0%");
        // The animated setProgress overload needs API 24 (N); older versions jump straight to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            playerVolumeSeek.setProgress(0, true);
        } else {
            playerVolumeSeek.setProgress(0);
        }
        // The transitions are reversed only when they were toggled, so repeated resets don't flip
        // the button backgrounds back and forth.
        if (playerMuteToggled) {
            TransitionDrawable unmuteTransition = (TransitionDrawable) unmutePlayerButton.getBackground();
            unmuteTransition.startTransition(150);
            TransitionDrawable muteTransition = (TransitionDrawable) mutePlayerButton.getBackground();
            muteTransition.reverseTransition(150);
            playerMuteToggled = false;
        }
    }

    /**
     * These methods are implemented in native code through JNI; the listener classes and the setup
     * in onCreateView reach voice state only through them.
     */
    public final native boolean isVoiceActive();
    public final native boolean setVoiceActive(boolean active);
    public final native boolean isVoiceListActive();
    public final native boolean setVoiceListActive(boolean active);
    public final native int getGlobalVolume();
    public final native boolean setGlobalVolume(int volume);
    public final native boolean isPlayerExists(int playerId);
    public final native boolean isPlayerMuted(int playerId);
    public final native boolean setPlayerMuted(int playerId, boolean muted);
    public final native boolean isPlayerHasVoice(int playerId);
    public final native int getPlayerVolume(int playerId);
    public final native boolean setPlayerVolume(int playerId, int volume);
    public final native byte[] getPlayerName(int playerId);

    /**
     * Static forwarders that let callers holding only a fragment reference switch panes or change
     * voice state.
     */
    public static void switchMenu(DialogVoiceSettings dvs, int tabNum) { dvs.showMenu(tabNum); }

    public static boolean applyVoiceActive(DialogVoiceSettings dvs, boolean status) { return dvs.setVoiceActive(status); }

    public static boolean applyVoiceListActive(DialogVoiceSettings dvs, boolean status) { return dvs.setVoiceListActive(status); }
}
