/*
 * Localized text field whose key field ends up naming the hint to look up. The constructor reads a
 * key from attributes and then a hint key, and setHintByKey stores its key last, so the hint key
 * is what stays in the field. onLocalizedTextChanged later reapplies the hint from that key, while
 * setKey and setText(LocalizedString) set the field's text from a key. formatHint and formatText
 * return their input unchanged and are the points where localized hints pass through before being
 * shown.
 */
package eu.galdarex.bgrouplibrary.views.localization;

import locale.KeyBindable;
import locale.Localizable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import text.StringUtils;

import ui.attrs.ThemeAttributeIds;

/**
 * Extension of EditText view class for providing localization feature.
 * This feature can be utilized by using this EditText along with an attribute called "key" for text
 * and "hintKey" for hint.
 * <eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable
 * ....... other edittext attribute.......
 * hint="@string/username"
 * hintkey="username"
 * key="username"
 * .... other edittext attribute......
 * />
 */
public class EditTextLocalizable extends AppCompatEditText implements KeyBindable, Localizable
{
    public String key;

    public EditTextLocalizable(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        LocalizationManager.initKeyFromAttributes(this, attrs);
        // Index 0 of the editTextLocalizable attribute set is the hint key. The array is recycled
        // right after this single read.
        TypedArray a = this.getApplicationContext().getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.editTextLocalizable, 0, 0);
        // Runs after initKeyFromAttributes, so the stored key ends up as the hint key read here
        // rather than the key read from the attributes above.
        this.setHintByKey(a.getString(0)); // EditTextLocalizable_hintkey

        a.recycle();
    }

    /*
     * Localizable interface handling
     */
    @Override
    public final void updateFromCache(final String join, final String key)
    {
        if (StringUtils.isNotEmpty(this.key))
        {
            // The key is copied and written back so that it comes out of the setHint call
            // unchanged.
            final String k = this.key;
            setHint(formatText(LocalizationManager.localizeFromCache(this.key, join, key).toString(), join, key));
            this.key = k;
        }
    }

    /**
     * Identity hook applied to every hint set by setHintByKey; a subclass can override it to
     * change the shown hint.
     */
    public String formatHint(String hint)
    {
        return hint;
    }

    /**
     * Identity hook applied to cached hints, receiving the same join and key that were passed to
     * updateFromCache.
     */
    public String formatText(String hint, final String join, final String key)
    {
        return hint;
    }

    /*
     * Localizable interface handling
     */
    @Override
    public final void onLocalizedTextChanged()
    {
        if (StringUtils.isNotEmpty(this.key))
        {
            this.setHintByKey(this.key);
        }
    }

    @Override
    public void setKey(final String key)
    {
        this.key = key;
        setTextByKey(key);
    }

    @Override
    public Context getApplicationContext()
    {
        return this.getContext().getApplicationContext();
    }

    @Override
    public void setText(LocalizedString text)
    {
        // The string form of the localized text is used as a key to look up, not shown directly as
        // text.
        this.setTextByKey(text.toString());
    }

    public void setTextByKey(String key)
    {
        LocalizationManager.setLocalizedText(this, key);
    }

    public void setHintByKey(String key)
    {
        this.setHint(formatHint(LocalizationManager.localize(key).toString()));
        // Assigned after setHint, so the field always holds the key last used for the hint.
        this.key = key;
    }

    public void setFormatArgs(Object[] args)
    {
        super.setText(LocalizationManager.localizeWithArgs(this.key, args).toString());
        this.invalidate();
    }
}
