package eu.galdarex.bgrouplibrary.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

import app.common.ViewUtils;

/**
 * Enter in a text input dialog does what its OK button does: the typed text goes to the callback
 * as an option keyed "id.textinput" and the dialog closes. Other keys pass through.
 */
public final class KeyboardShortcutListener implements DialogInterface.OnKeyListener {
    public final EditText editText;
    public final ItemSelectListener callback;

    public KeyboardShortcutListener(EditText editText, ItemSelectListener callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_ENTER;
        }
        ViewUtils.hideKeyboardFor(this.editText);
        this.callback.onItemSelected(new Option2("id.textinput", this.editText.getText().toString()));
        dialog.dismiss();
        return true;
    }
}
