/*
 * Click handler for the reset-settings row. It builds a confirmation dialog whose "Да" button runs
 * ConfirmResetListener and adds the dialog on top of main_layout. The settings fragment and its
 * root view are kept here so the confirm handler can rewrite the file and refresh the same
 * widgets.
 */
package app.download.ui;

import android.os.Build;
import android.transition.AutoTransition;
import android.view.View;

import com.zenvolor.prpcr.R;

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
        // The enter transition is set only on Lollipop and later; older devices show the dialog
        // without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            confirmDialogFragment.setEnterTransition(new AutoTransition());
        }
        confirmDialogFragment.setMessage("Вы уверены что хотите\nсбросить настройки?");
        confirmDialogFragment.setPositiveButton("Да", new ConfirmResetListener(this));
        confirmDialogFragment.setNegativeButton("Нет", null);
        // Adding the dialog to the back stack lets the Back key remove it again.
        fragment.getActivity().getSupportFragmentManager().beginTransaction().add(R.id.main_layout, confirmDialogFragment).addToBackStack(null).commit();
    }
}
