/*
 * Handles a tap on one tab row using the position, entry and holder captured at bind time. Tapping
 * the already selected row plays the press animation and passes the entry id on. Tapping any other
 * row moves the highlight to it.
 */
package app.dialog;

import android.view.View;

public class TabItemClickListener implements View.OnClickListener {
    public final TabAdapter adapter;
    public final int position;
    public final TextEntry item;
    public final TabAdapter.TabViewHolder holder;

    public TabItemClickListener(TabAdapter adapter, int position, TextEntry item, TabAdapter.TabViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (this.position == this.adapter.selectedPosition) {
            // Without a listener, a tap on the selected row does nothing, not even the animation.
            if (this.adapter.listener != null) {
                v.startAnimation(this.adapter.pressAnimation);
                ((TabManagerHolder) this.adapter.listener).manager.OnClickPlayer(this.item.id);
            }
        } else {
            // The old highlight is faded out and hidden before the new one is recorded and shown.
            if (this.adapter.selectedView != null) {
                this.adapter.selectedView.startAnimation(this.adapter.deselectAnimation);
                this.adapter.selectedView.setVisibility(View.GONE);
            }

            this.adapter.selectedPosition = position;
            this.adapter.selectedView = holder.background;

            this.adapter.selectedView.startAnimation(this.adapter.selectAnimation);
            this.adapter.selectedView.setVisibility(View.VISIBLE);
        }
    }
}
