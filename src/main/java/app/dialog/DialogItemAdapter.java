/*
 * RecyclerView adapter for a selectable list of strings shown in dialog_item rows, each with up to
 * four text fields and a background view that marks the selection. With splitRows set, each item
 * is split on tabs into at most four columns; otherwise the whole item goes into the first field.
 * Column widths are measured over all items when row 0 is bound, and LayoutUpdater can widen them
 * and set measured so they are kept. Binding the selected row, or a click handled by
 * ItemClickListener, writes the selected index and text into the DialogManager reached through
 * managerHolder.
 */
package app.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.core.DialogManager;
import com.zenvolor.prpcr.R;

import common.util.ViewUtils;

import java.util.ArrayList;

public class DialogItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    public final ArrayList<String> items;
    public Activity activity;
    /**
     * Must be a ListManagerHolder before the selected row is bound, since both this class and
     * ItemClickListener cast it.
     */
    public DialogItemAdapter.ManagerHolder managerHolder;
    /**
     * Optional; when null, a tap on the already selected row does nothing, otherwise it is cast to
     * DialogManagerHolder to send the confirm.
     */
    public DialogItemAdapter.DialogHolder dialogHolder;
    /**
     * Starts at 0, so the first row is selected by default.
     */
    public int selectedIndex = 0;
    public final Animation selectAnim;
    public final Animation deselectAnim;
    public final Animation confirmAnim;
    /**
     * Background view of the row last bound or clicked as selected; ItemClickListener animates it
     * out when the selection moves.
     */
    public View selectedView;
    public boolean splitRows;
    /**
     * Stays false until set from outside (LayoutUpdater sets it), so widths are measured again
     * every time row 0 is bound.
     */
    public boolean measured = false;
    /**
     * Pixel widths of the four columns; when splitRows is off only index 0 is filled.
     */
    public int[] columnWidths = new int[] { 0, 0, 0, 0 };
    /**
     * Number of visible fields: 1 unless split items have more tabs, at most 4.
     */
    public int columnCount = 1;
    /**
     * Set by LayoutUpdater; chooses MATCH_PARENT instead of WRAP_CONTENT for the row width.
     */
    public boolean expanded = false;

    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgView;
        public TextView[] fieldViews = new TextView[4];
        public final View rootView;

        public ItemViewHolder(View v) {
            super(v);
            rootView = v;
            bgView = v.findViewById(R.id.item_bg);
            fieldViews[0] = v.findViewById(R.id.item_field1);
            fieldViews[1] = v.findViewById(R.id.item_field2);
            fieldViews[2] = v.findViewById(R.id.item_field3);
            fieldViews[3] = v.findViewById(R.id.item_field4);
        }
    }

    public interface ManagerHolder {}

    public interface DialogHolder {}

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_item, parent, false);
        ViewUtils.prepareView(activity, view);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int i;
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        // Measuring happens while row 0 is bound so it can use a real TextView's Paint. Widths and
        // the column count are reset first, then taken as the maximum over all items, not only the
        // visible ones.
        if (position == 0 && !measured) {
            TextView measureView = viewHolder.fieldViews[0];
            columnWidths[0] = 0;
            columnWidths[1] = 0;
            columnWidths[2] = 0;
            columnWidths[3] = 0;
            columnCount = 1;
            for (i = 0; i < items.size(); i++) {
                String item = items.get(i);
                if (!splitRows) {
                    // Three dots are added as padding before measuring, and the text goes through
                    // toHtml and Html.fromHtml so the measured string matches the one displayed.
                    float width = ViewUtils.measureText(Html.fromHtml(ViewUtils.toHtml(item+"...")).toString(), measureView.getPaint());
                    if (columnWidths[0] < width) columnWidths[0] = (int)width;
                } else {
                    String[] itemSplit = item.split("\t");
                    int splitLen = itemSplit.length;
                    // Fields past the fourth are ignored, e.g. "a\tb\tc\td\te" gives four columns
                    // and drops "e".
                    if (splitLen > 4) splitLen = 4;
                    if (columnCount < splitLen) columnCount = splitLen;
                    for (int j=0; j < splitLen; j++) {
                        // The two trailing tabs match the suffix added to each displayed field
                        // below.
                        float width = ViewUtils.measureText(Html.fromHtml(ViewUtils.toHtml(itemSplit[j]+"...\t\t")).toString(), measureView.getPaint());
                        if (columnWidths[j] < width) columnWidths[j] = (int)width;
                    }
                }
            }
        }
        // Unused fields are GONE. Used fields get their column width and are cleared, so a
        // recycled holder shows no old text when an item has fewer fields than columnCount.
        for (i=0; i < 4; i++) {
            if (columnCount <= i) {
                viewHolder.fieldViews[i].setVisibility(View.GONE);
            } else {
                viewHolder.fieldViews[i].setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = viewHolder.fieldViews[i].getLayoutParams();
                params.width = columnWidths[i];
                viewHolder.fieldViews[i].setLayoutParams(params);
                viewHolder.fieldViews[i].setText("");
            }
        }
        String item = items.get(position);
        if (!splitRows) {
            viewHolder.fieldViews[0].setText(Html.fromHtml(ViewUtils.toHtml(item)));
        } else {
            String[] itemSplit = item.split("\t");
            int splitLen = itemSplit.length;
            if (splitLen > 4) splitLen = 4;
            for (i=0; i < 4; i++) {
                if (splitLen > i) viewHolder.fieldViews[i].setText(Html.fromHtml(ViewUtils.toHtml(itemSplit[i]+"\t\t")));
            }
        }
        // Binding the selected row also pushes its index and text into the manager, so the input
        // value is set before any click.
        if (selectedIndex == position) {
            selectedView = viewHolder.bgView;
            viewHolder.bgView.setVisibility(View.VISIBLE);
            String listItem = viewHolder.fieldViews[0].getText().toString();
            // In split mode the last two characters of the displayed first field are dropped, the
            // length of the "\t\t" suffix added when binding.
            if (this.splitRows) listItem = (new StringBuilder(listItem)).delete(listItem.length()-2, listItem.length()).toString();
            DialogManager manager = ((ListManagerHolder) managerHolder).manager;
            ((DialogManager) manager).selectedIndex = position;
            manager.inputValue = listItem;
        } else viewHolder.bgView.setVisibility(View.GONE);
        ViewGroup.LayoutParams newParams = viewHolder.rootView.getLayoutParams();
        // Rows fill the list width once LayoutUpdater has found the dialog wider than the list.
        newParams.width = expanded ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.rootView.setLayoutParams(newParams);
        // A new listener is made on each bind so it holds the current position and holder of the
        // recycled view.
        viewHolder.rootView.setOnClickListener(new ItemClickListener(this, position, viewHolder));
    }

    public DialogItemAdapter(ArrayList<String> _items, Activity _activity, Animation s, Animation ds, Animation c, boolean sr) {
        items = _items;
        activity = _activity;
        selectAnim = s;
        deselectAnim = ds;
        confirmAnim = c;
        splitRows = sr;
    }
}
