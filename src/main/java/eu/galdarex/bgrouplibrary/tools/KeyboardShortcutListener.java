package eu.galdarex.bgrouplibrary.tools;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The enter key of the text input dialog: like its OK button, it hands the typed text on as the
 * "id.textinput" option and closes the dialog.
 */
public final class KeyboardShortcutListener implements DialogInterface.OnKeyListener {
    public final EditText editText;
    public final ItemSelectListener listener;

    public KeyboardShortcutListener(EditText editText, ItemSelectListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            listener.onItemSelected(new DialogOption("id.textinput", editText.getText().toString()));
            dialog.dismiss();
        }
        return true;
    }
}
