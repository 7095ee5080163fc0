// Stand-in for androidx's ContextCompat, under the name the app's code calls.
package a.h.f;

import android.content.Context;
import android.os.Build;

public class a_2 {
    /** The colour of a colour resource id. */
    public static int c(Context context, int id) {
        return Build.VERSION.SDK_INT >= 23 ? context.getColor(id) : context.getResources().getColor(id);
    }
}
