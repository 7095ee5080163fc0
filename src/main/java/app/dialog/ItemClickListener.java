/*
 * Click handler for one list row, fixed to the position and holder it was made with. A tap on the
 * already selected row plays the confirm animation and sends response code 1 through the
 * DialogManagerHolder, if one is set. A tap on any other row moves the selection: the old
 * background animates out and hides, the new one animates in, and the manager's selected index and
 * input value are updated.
 */
package app.dialog;

import android.view.View;

import com.melmemex.core.DialogManager;

public class ItemClickListener implements View.OnClickListener {
    public final int position;
    public final DialogItemAdapter.ItemViewHolder holder;
    public final DialogItemAdapter adapter;

    @Override
    public void onClick(View view) {
        if (position == adapter.selectedIndex) {
            if (adapter.dialogHolder != null) {
                view.startAnimation(adapter.confirmAnim);
                DialogItemAdapter.DialogHolder _manager = adapter.dialogHolder;
                DialogManager manager = ((DialogManagerHolder) _manager).manager;
                // The index and value sent come from the manager, which were written when this row
                // was bound or clicked as selected.
                DialogManager.sendResponse(manager, 1, manager.selectedIndex, manager.inputValue);
            }
        } else {
            if (adapter.selectedView != null) {
                adapter.selectedView.startAnimation(adapter.deselectAnim);
                adapter.selectedView.setVisibility(View.GONE);
            }
            // The adapter is not notified; the two backgrounds are switched here by hand instead.
            adapter.selectedIndex = position;
            adapter.selectedView = holder.bgView;
            adapter.selectedView.startAnimation(adapter.selectAnim);
            adapter.selectedView.setVisibility(View.VISIBLE);
            String listItem = holder.fieldViews[0].getText().toString();
            // Same trimming as in DialogItemAdapter: in split mode the last two characters, the
            // length of the tab suffix, are dropped.
            if (adapter.splitRows) listItem = (new StringBuilder(listItem)).delete(listItem.length()-2, listItem.length()).toString();
            DialogManager manager = ((ListManagerHolder) adapter.managerHolder).manager;
            ((DialogManager) manager).selectedIndex = position;
            manager.inputValue = listItem;
        }
    }

    public ItemClickListener(DialogItemAdapter _adapter, int _position, DialogItemAdapter.ItemViewHolder _holder) {
        adapter = _adapter;
        position = _position;
        holder = _holder;
    }
}
