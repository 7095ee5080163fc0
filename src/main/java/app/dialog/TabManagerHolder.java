/*
 * Holds a TabManager and declares no methods of its own, so it can be passed wherever a
 * TabManager.TabListener is expected.
 */
package app.dialog;

import com.melmemex.core.TabManager;

public class TabManagerHolder  implements TabManager.TabListener {
    public final TabManager manager;

    public TabManagerHolder(TabManager tabManager) {
        manager = tabManager;
    }
}
