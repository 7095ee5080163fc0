// Stands in for androidx.appcompat.widget.SwitchCompat (no registry here serves it): the framework's Switch
// under the app-compat name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

public class SwitchCompat extends Switch {

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
