// Stand-in for androidx's AppCompatActivity, under the name the app's code calls.
package a.b.k;

import a.k.d.r;
import android.app.Activity;

public class i extends Activity {
    private r fragmentManager;

    public r getSupportFragmentManager() {
        if (fragmentManager == null) fragmentManager = new r(this);
        return fragmentManager;
    }

    /** Pops the last back-stack transaction; with an empty back stack, does what Activity does. */
    @Override
    public void onBackPressed() {
        if (!getSupportFragmentManager().popBackStack()) super.onBackPressed();
    }
}
