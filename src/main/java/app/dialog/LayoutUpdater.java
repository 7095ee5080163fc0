/*
 * Runnable that fits the list layout to measured sizes, so its result depends on a layout pass
 * having set the widths it reads. When the dialog body is wider than the list container, the list
 * views get width 0 and the adapter switches to full-width rows; otherwise rows go back to
 * wrapping. For dialog type 5 it merges the adapter's column widths with the manager's header
 * widths and applies the result to the header fields.
 */
package app.dialog;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melmemex.core.DialogManager;

public class LayoutUpdater implements Runnable {
    public final DialogManager manager;

    @Override
    public void run() {
        // Width 0 in ConstraintLayout params means match constraint, so these views stretch to the
        // space their constraints allow.
        if (manager.dialogBody.getWidth() > manager.listContainer.getWidth()) {
            if (manager.dialogBody.getWidth() > manager.listLayout.getWidth()) {
                ((ConstraintLayout.LayoutParams) (manager.listLayout.getLayoutParams())).width = 0;
                manager.listLayout.setLayoutParams(manager.listLayout.getLayoutParams());
            }
            ((ConstraintLayout.LayoutParams) (manager.listContainer.getLayoutParams())).width = 0;
            manager.listContainer.setLayoutParams(manager.listContainer.getLayoutParams());
            ((ConstraintLayout.LayoutParams) (manager.recyclerView.getLayoutParams())).width = 0;
            manager.recyclerView.setLayoutParams(manager.recyclerView.getLayoutParams());
            // notifyDataSetChanged is called only when expanded actually changes, so rows are not
            // rebound on every run.
            if (!manager.adapter.expanded) {
                manager.adapter.expanded = true;
                manager.adapter.notifyDataSetChanged();
            }
        } else {
            if (manager.adapter.expanded) {
                manager.adapter.expanded = false;
                manager.adapter.notifyDataSetChanged();
            }
        }
        if (manager.dialogType == 5) {
            // объединяем ширины столбцов, оставляя для каждого наибольшее значение
            DialogItemAdapter adapter = manager.adapter;
            int[] otherColumnWidths = manager.fieldWidths;
            for (int i = 0; i < 4; i++) {
                // E.g. header widths {120, 80, 0, 0} and column widths {100, 90, 40, 0} give {120,
                // 90, 40, 0}.
                if (otherColumnWidths[i] > adapter.columnWidths[i]) adapter.columnWidths[i] = otherColumnWidths[i];
            }
            // Setting measured stops DialogItemAdapter from measuring again and overwriting the
            // merged widths when row 0 is rebound.
            adapter.measured = true;
            adapter.notifyDataSetChanged();
            // The manager now shares the adapter's array, so later changes to the adapter widths
            // also show in fieldWidths.
            manager.fieldWidths =  adapter.columnWidths;
            // применяем посчитанные ширины к полям заголовка
            for (int i=0; i < 4; i++) {
                ViewGroup.LayoutParams viewParams = manager.fieldViews[i].getLayoutParams();
                viewParams.width = manager.fieldWidths[i];
                manager.fieldViews[i].setLayoutParams(viewParams);
            }
        }
    }

    public LayoutUpdater(DialogManager m) {
        manager = m;
    }
}
