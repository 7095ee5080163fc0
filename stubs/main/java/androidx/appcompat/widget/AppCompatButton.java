// Stands in for androidx.appcompat.widget.AppCompatButton: the framework's Button
// under the app-compat name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {

    /**
     * Only the inflation constructor; androidx's class also has one taking just a context.
     */
    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
