// Stands in for androidx.appcompat.widget.AppCompatImageView (no registry here serves it): the framework's ImageView
// under the app-compat name.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {

    public AppCompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
