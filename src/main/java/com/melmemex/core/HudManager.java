/*
 * Binds the game HUD views in the activity's layout: wanted-level stars, weapon icon, ammo, money,
 * level, experience bar and circular health, armor and oxygen bars. It keeps references to those
 * views, routes taps on the weapon trigger area to the native onWeaponClicked, and leaves the HUD
 * hidden after ViewUtils prepares it.
 */
package com.melmemex.core;

import common.util.ViewUtils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.zenvolor.prpcr.R;

public class HudManager
{
    public Activity activity;
    public final ConstraintLayout hudLayout;
    public final ConstraintLayout statsLayout;

    public ImageView hudStar1;
    public ImageView hudStar2;
    public ImageView hudStar3;
    public ImageView hudStar4;
    public ImageView hudStar5;
    public ImageView weaponIcon;
    public TextView ammoText;
    public TextView moneyText;
    public TextView levelText;
    public RoundCornerProgressBar expBar;
    public CircularProgressBar hpBar;
    public CircularProgressBar armorBar;
    public CircularProgressBar oxygenBar;

    /**
     * All lookups go through the activity, so its content view must already contain these ids when
     * this runs.
     */
    public HudManager(Activity activity) {
        this.activity = activity;

        this.hudLayout = this.activity.findViewById(R.id.hud);
        this.statsLayout = this.activity.findViewById(R.id.stats_layout);
        this.hudStar1 = this.activity.findViewById(R.id.hud_STAR1);
        this.hudStar2 = this.activity.findViewById(R.id.hud_STAR2);
        this.hudStar3 = this.activity.findViewById(R.id.hud_STAR3);
        this.hudStar4 = this.activity.findViewById(R.id.hud_STAR4);
        this.hudStar5 = this.activity.findViewById(R.id.hud_STAR5);
        this.weaponIcon = this.activity.findViewById(R.id.hud_WEAPON);
        this.ammoText = this.activity.findViewById(R.id.hud_AMMO);
        this.moneyText = this.activity.findViewById(R.id.hud_MONEY);
        this.levelText = this.activity.findViewById(R.id.hud_LEVEL);
        this.expBar = this.activity.findViewById(R.id.hud_EXP);
        this.hpBar = this.activity.findViewById(R.id.hud_HP);
        ImageView hPbgIcon = this.activity.findViewById(R.id.hud_HP_bg);
        ImageView hpIcon = this.activity.findViewById(R.id.hud_HP_icon);
        this.armorBar = this.activity.findViewById(R.id.hud_ARM);
        ImageView armorbgIcon = this.activity.findViewById(R.id.hud_ARM_bg);
        ImageView armorIcon = this.activity.findViewById(R.id.hud_ARM_icon);
        this.oxygenBar = this.activity.findViewById(R.id.hud_OXYGEN);
        ImageView oxygenbgIcon = this.activity.findViewById(R.id.hud_OXYGEN_bg);
        ImageView oxygenIcon = this.activity.findViewById(R.id.hud_OXYGEN_icon);
        View weaponTrigger = this.activity.findViewById(R.id.weapon_trigger);

        // A tap on the weapon trigger area is passed straight to native code; nothing is handled
        // on the Java side.
        weaponTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onWeaponClicked();
            }
        });

        // The HUD starts hidden and must be made visible elsewhere once it is needed.
        hudLayout.setVisibility(View.GONE);
        ViewUtils.prepareView(this.activity, hudLayout);
    }

    /**
     * Implemented in native code through JNI.
     */
    public final native void onWeaponClicked();
}
