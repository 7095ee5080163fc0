// Stand-in for androidx's AppCompatActivity.
package androidx.appcompat.app;

import android.app.Activity;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) fragmentManager = new FragmentManager(this);
        return fragmentManager;
    }

    /** Pops the last back-stack transaction; with an empty back stack, does what Activity does. */
    @Override
    public void onBackPressed() {
        if (!getSupportFragmentManager().popBackStackImmediate()) super.onBackPressed();
    }
}
