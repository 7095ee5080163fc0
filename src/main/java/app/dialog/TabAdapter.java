/*
 * RecyclerView adapter that renders TextEntry rows and tracks one selected row. Binding shows the
 * highlight background only on the selected position. Each row gets a TabItemClickListener that
 * moves the highlight there, or forwards the entry id when the selected row is tapped again. The
 * listener and binding both write selectedPosition and selectedView.
 */
package app.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.core.TabManager;
import com.zenvolor.prpcr.R;

import java.util.ArrayList;

import common.util.ViewUtils;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is held by reference, so changes to it appear only after a notify call on this
     * adapter.
     */
    public final ArrayList<TextEntry> items;
    public Activity activity;
    public final Animation selectAnimation;
    public final Animation deselectAnimation;
    public final Animation pressAnimation;
    /**
     * Highlight view of the selected row; it is null until that row is bound or clicked.
     */
    public View selectedView;
    /**
     * Index of the highlighted row. It starts at 0, so the first row appears selected.
     */
    public int selectedPosition = 0;
    /**
     * Must be set for a second tap on the selected row to do anything. The click listener casts it
     * to TabManagerHolder.
     */
    public TabManager.TabListener listener;

    public TabAdapter(ArrayList<TextEntry> items, Activity activity, Animation selectAnimation, Animation deselectAnimation, Animation pressAnimation) {
        this.items = items;

        this.activity = activity;

        this.selectAnimation = selectAnimation;
        this.deselectAnimation = deselectAnimation;
        this.pressAnimation = pressAnimation;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_item, parent, false);
        ViewUtils.prepareView(activity, view);
        return new TabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TabViewHolder viewHolder = (TabViewHolder)holder;
        TextEntry item = items.get(position);

        viewHolder.idText.setText(String.valueOf(item.id));
        viewHolder.nameText.setText(String.valueOf(item.text));
        // The entry's type and value fields fill the score and ping columns.
        viewHolder.scoreText.setText(String.valueOf(item.type));
        viewHolder.pingText.setText(String.valueOf(item.value));

        if(selectedPosition == position){
            selectedView = viewHolder.background;
            viewHolder.background.setVisibility(View.VISIBLE);
        }else{
            viewHolder.background.setVisibility(View.GONE);
        }

        // A new listener is created on each bind so it captures the current position, entry and
        // holder.
        viewHolder.rowView.setOnClickListener(new TabItemClickListener(this, position,item, viewHolder));
    }

    public final class TabViewHolder extends RecyclerView.ViewHolder {
        public final View rowView;

        public ImageView background;
        public TextView idText;
        public TextView nameText;
        public TextView scoreText;
        public TextView pingText;

        public TabViewHolder(View itemView) {
            super(itemView);

            this.rowView = itemView;

            ConstraintLayout row = itemView.findViewById(R.id.row_layout);
            this.background = itemView.findViewById(R.id.row_bg);
            this.idText = itemView.findViewById(R.id.row_id);
            this.nameText = itemView.findViewById(R.id.row_name);
            this.scoreText = itemView.findViewById(R.id.row_score);
            this.pingText = itemView.findViewById(R.id.row_ping);
        }
    }
}
