package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class EditTextSingleTextWatcher extends BgroupEditText {

    public TextWatcher textWatcher;

    public EditTextSingleTextWatcher(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Removes the previously set {@link TextWatcher} and adds a new one
     *
     * @param text The new {@link TextWatcher} to be set.
     */
    public void setTextChangedListener(TextWatcher text) {

        // Removing the previous watcher first means repeated calls never stack watchers added
        // through this setter.
        this.removeTextChangedListener(this.textWatcher);

        this.textWatcher = text;
        this.addTextChangedListener(this.textWatcher);
    }
}
