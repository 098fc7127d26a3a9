/*
 * An AppCompatEditText that reacts when the back key reaches it before the input method: it
 * optionally clears its text, then notifies a keyboard-hidden callback. A TextFilterWatcher built
 * with the starting typeface is attached at construction.
 */
package eu.galdarex.bgrouplibrary.views;

import app.listeners.EditTextCallback;
import app.listeners.TextFilterWatcher;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class BgroupEditText extends AppCompatEditText {
    public EditTextCallback keyboardHiddenListener;
    /**
     * True by default, so back clears the field unless setEmptyOnBack(false) is called.
     */
    public boolean emptyOnBack;

    public BgroupEditText(Context context, AttributeSet attr) {
        super(context, attr, 2130969041);
        this.emptyOnBack = true;
        Typeface typeface = getTypeface();
        addTextChangedListener(new TextFilterWatcher(this, typeface));
    }

    @Override // android.widget.TextView, android.view.View
    public final boolean onKeyPreIme(int key, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Clearing happens before the callback runs, so the listener receives the already
            // emptied field.
            if (this.emptyOnBack) {
                setText("");
            }
            EditTextCallback listener = this.keyboardHiddenListener;
            if (listener != null) {
                listener.onEditTextReady(this);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setOnKeyBoardHiddenListener(EditTextCallback callback) {
        this.keyboardHiddenListener = callback;
    }

    public void setEmptyOnBack(boolean emptyOnBack) {
        this.emptyOnBack = emptyOnBack;
    }
}
