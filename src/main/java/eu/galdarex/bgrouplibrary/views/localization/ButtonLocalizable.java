package eu.galdarex.bgrouplibrary.views.localization;

import locale.KeyBindable;
import locale.Localizable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import text.StringUtils;

/**
 * Extension of button view class for providing localization feature.
 * This feature can be utilized by using this button along with an arribute called "key".
 * <eu.galdarex.bgrouplibrary.views.localization.ButtonLocalizable
 * android:id="@+id/btn_order"
 * style="@style/DefaultButton"
 * key="button_name"
 * .... other buttonattribute......
 * />
 */
public class ButtonLocalizable extends AppCompatButton implements KeyBindable, Localizable
{
    /**
     * Null until set from attributes or setKey; while empty, locale changes leave the text as it
     * is.
     */
    public String key;

    public ButtonLocalizable(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        // Initialize language and the key for text
        LocalizationManager.initFromAttributes(this, attrs);
    }

    @Override
    public Context getApplicationContext()
    {
        return this.getContext().getApplicationContext();
    }

    // Implementation for Localizable (called during for propagating LocalizedTextChanged)
    @Override
    public final void onLocalizedTextChanged()
    {
        // Without a key there is nothing to look up, so the current text is kept.
        if (StringUtils.isNotEmpty(key))
        {
            this.setTextByKey(key);
        }
    }

    // Implementation for KeyBindable
    @Override
    public void setKey(String key)
    {
        this.key = key;
        this.setTextByKey(key);
    }

    @Override
    public final void updateFromCache(String join, String key)
    {
        // The key parameter is only passed to the cache lookup; the field decides which entry is
        // used.
        if (StringUtils.isNotEmpty(this.key))
        {
            LocalizationManager.setCachedLocalizedText(this, this.key, join, key);
        }
    }

    @Override
    public void setText(LocalizedString text)
    {
        // text must not be null, since toString is called on it.
        this.setText(text.toString());
    }

    public void setTextByKey(String key)
    {
        LocalizationManager.setLocalizedText(this, key);
    }

    public void setFormatArgs(Object[] args)
    {
        // Uses the stored key, so setKey or attributes must have set it first.
        super.setText(LocalizationManager.localizeWithArgs(this.key, args).toString());
        this.invalidate();
    }

    /**
     * This constructor drops defStyle and skips localization init, so no key is read from attrs.
     */
    public ButtonLocalizable(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs);
    }
}
