package app.download.ui;

import a.k.d.a0;

import android.os.Build;
import android.view.View;

import com.zenvolor.prpcr.R;

/**
 * Asks for confirmation before restoring default settings. It holds the fragment and root view for
 * ConfirmResetListener to use.
 */
public class ResetListener implements View.OnClickListener {

    public final SettingsFragment fragment;
    public final View root;

    public ResetListener(SettingsFragment fragment, View root) {
        this.fragment = fragment;
        this.root = root;
    }

    @Override
    public void onClick(View v) {
        final ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance();
        if (Build.VERSION.SDK_INT >= 21) {
            a.s.c_2 withEndAction = new a.s.c_2();
            confirmDialogFragment.c().f = withEndAction;
        }
        confirmDialogFragment.setMessage("Вы уверены что хотите\nсбросить настройки?");
        confirmDialogFragment.setPositiveButton("Да", new ConfirmResetListener(this));
        confirmDialogFragment.setNegativeButton("Нет", null);
        a.k.d.r supportFragmentManager = fragment.e().getSupportFragmentManager();
        a0 transaction_fragments = new a.k.d.a_2(supportFragmentManager);
        transaction_fragments.g(R.id.main_layout, confirmDialogFragment);
        // Adding to the back stack lets Back close the dialog.
        transaction_fragments.c(null);
        transaction_fragments.d();
    }
}
