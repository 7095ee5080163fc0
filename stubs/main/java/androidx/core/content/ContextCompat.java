// Stand-in for androidx's ContextCompat.
package androidx.core.content;

import android.content.Context;
import android.os.Build;

public class ContextCompat {
    /** The colour of a colour resource id. */
    public static int getColor(Context context, int id) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getColor(id) : context.getResources().getColor(id);
    }
}
