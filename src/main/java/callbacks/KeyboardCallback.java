package callbacks;

import app.listeners.EditTextCallback;

import eu.galdarex.bgrouplibrary.views.BgroupEditText;

/**
 * Told when the keyboard of a field was closed with the back key: the field gives up its focus, so
 * that its focus listener takes the typed value.
 */
public final class KeyboardCallback implements EditTextCallback {
    public final int kind;

    public KeyboardCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onEditTextReady(BgroupEditText editText) {
        editText.clearFocus();
    }
}
