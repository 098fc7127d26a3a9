/*
 * Handles a click in a dialog in one of three ways, chosen by mode. It can pass the chosen list
 * option to a listener, cancel the dialog and ask for a retry, or read a quantity typed into a
 * field and report it to a media helper.
 */
package eu.galdarex.bgrouplibrary.tools;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.NumberPicker;

import app.common.ActionCallback;
import app.common.DialogResult;
import app.dispatch.MultiHandler;
import app.listeners.MediaHelper;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object extra;

    public DialogClickListener(
            int mode,
            Object target,
            Object extra) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }
    public DialogClickListener(
            MultiHandler handler,
            NumberPicker picker,
            EditText input) {
        this.mode = 2;
        this.target = handler;
        this.extra = input;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch(this.mode) {
            case 0:
                // The clicked index selects from the DialogOption array held in extra, so which
                // must lie within that array's bounds.
                DialogOption option = ((DialogOption[])this.extra)[which];
                ((ItemSelectListener)this.target).onItemSelected(option);
                break;
            case 1:
                // The dialog is cancelled before the click is passed on, and the optional callback
                // then receives RETRY.
                dialog.cancel();
                ((app.listeners.DialogClickListener)this.target).onClick(dialog, which);
                DialogResult result = DialogResult.RETRY;
                ActionCallback callback = (ActionCallback)this.extra;
                if(callback != null) {
                    callback.onAction(result);
                }
                break;
            default:
                // Empty input counts as 1. The text "3" gives notifyMultipleAdded(3), and text
                // that is not a number makes Integer.valueOf throw NumberFormatException.
                int count = 1;
                EditText input = (EditText)this.extra;
                if(!TextUtils.isEmpty((input.getText().toString()))) {
                    count = Integer.valueOf(input.getText().toString());
                }
                ((MediaHelper)((MultiHandler)this.target).delegate).notifyMultipleAdded(count);
        }

    }
}
