/*
 * Text watcher that copies the edited text into the manager's inputValue on every change, so
 * confirm and cancel send the latest typed text. The before and after callbacks do nothing.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.melmemex.core.DialogManager;

public class InputWatcher implements TextWatcher {
    public final DialogManager manager;

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int after) {
        manager.inputValue = s.toString();
    }

    public InputWatcher(DialogManager m) {
        manager = m;
    }

}
