// Stands in for the downloader library's database helper (no registry here serves it). This
// stand-in keeps no download records, so the helper only holds its context.
package b.c.j;

import android.content.Context;

public class a_2 {
    final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
