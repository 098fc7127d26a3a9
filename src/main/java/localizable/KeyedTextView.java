package localizable;

import android.content.Context;

import eu.galdarex.bgrouplibrary.data.LocalizedString;

/**
 * A view that shows the text stored under a localization key.
 */
public interface KeyedTextView {

    void setKey(String key);

    void setText(CharSequence text);

    void setText(LocalizedString text);

    Context getApplicationContext();

    boolean isInEditMode();
}
