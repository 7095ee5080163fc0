// Stands in for androidx.appcompat.widget.AppCompatImageView: the framework's ImageView
// under the app-compat name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {

    /**
     * Only the inflation constructor; androidx's class also has one taking just a context.
     */
    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
