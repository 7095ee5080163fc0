/*
 * Runs the tab overlay. The constructor finds the overlay layout, the two header texts and the row
 * list in the activity, and loads three animations that are passed to the adapter. It wires a
 * TabAdapter over the items list, with a TabManagerHolder as the adapter's listener. The overlay
 * starts gone, and OnClickPlayer has its body in native code.
 */
package com.melmemex.core;

import androidx.recyclerview.widget.SimpleItemAnimator;
import common.util.ViewUtils;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialog.TextEntry;
import app.dialog.TabAdapter;
import app.dialog.TabManagerHolder;

import com.zenvolor.prpcr.R;

import java.util.ArrayList;

public class TabManager {
    public final Activity activity;
    public final ConstraintLayout tabLayout;

    public CustomRecyclerView rowsView;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation scaleAnimation;
    public TextView hostnameView;
    public TextView playersView;

    /**
     * The same list instance is handed to the adapter, so the rows it shows are whatever this list
     * holds.
     */
    public ArrayList<TextEntry> items = new ArrayList<>();
    public TabAdapter adapter;
    public TabManager(final Activity activity) {
        this.activity = activity;
        tabLayout = this.activity.findViewById(R.id.tab);
        showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.button_show_alpha);
        hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.button_hide_alpha);
        scaleAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.scale);
        hostnameView = this.activity.findViewById(R.id.tab_hostname);
        playersView = this.activity.findViewById(R.id.tab_players);
        rowsView = this.activity.findViewById(R.id.tab_rows);
        // Change animations are turned off so a row updated in place is not cross-faded. The cast
        // requires the list's animator to be a SimpleItemAnimator, and a null animator is left
        // unset.
        SimpleItemAnimator animator = (SimpleItemAnimator) rowsView.getItemAnimator();
        if (animator != null) {
            animator.setSupportsChangeAnimations(false);
            rowsView.setItemAnimator(animator);
        }
        rowsView.setLayoutManager(new SpeedyLinearLayoutManager(this.activity, 1, false));
        adapter = new TabAdapter(items, this.activity, showAnimation,  hideAnimation, scaleAnimation);
        adapter.listener = new TabManagerHolder(this);
        rowsView.setAdapter(adapter);
        tabLayout.setVisibility(View.GONE);    
        ViewUtils.prepareView(this.activity,tabLayout);


    }

    public interface TabListener{
    }
    /**
     * Declared native, so its body comes from a loaded native library. Calling it before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public final native void OnClickPlayer(int player);
}
