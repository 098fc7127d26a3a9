/*
 * When a dialog closes, hides the keyboard for its text field and reports the dismissal to the
 * listener as a made-up option.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.DialogInterface;
import android.widget.EditText;

import app.common.ViewUtils;

public final class DismissKeyboardListener implements DialogInterface.OnDismissListener {

    public final EditText editText;
    public final ItemSelectListener callback;

    public DismissKeyboardListener(EditText editText, ItemSelectListener callback) {
        this.editText = editText;
        this.callback = callback;
    }

    public final void onDismiss(DialogInterface dialog) {
        ViewUtils.hideKeyboardFor(this.editText);
        // The key "id.dismiss" lets the listener tell a dismissal apart from a real choice.
        DialogOption dismiss = new DialogOption("id.dismiss", "");
        this.callback.onItemSelected(dismiss);
    }
}
