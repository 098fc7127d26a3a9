/*
 * Makes a SwitchCompat whose label follows a localization key: setKey stores the key and
 * re-renders at once, and onLanguageChanged reads the label from the cache for the new language.
 * setText is not overridden for plain text, so such text keeps the key and the next refresh
 * replaces it.
 */
package eu.galdarex.bgrouplibrary.views.localization;

import localization.Localizable;
import localization.SignInFailureCallback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import text.StringUtils;

public class SwitchLocalizable extends SwitchCompat implements Localizable, SignInFailureCallback {

    public String key;

    public SwitchLocalizable(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No text is rendered here directly; the label follows once setKey or refreshText runs
        // with a key.
        LocalizationManager.initFromAttributes(this, attrs);
    }

    @Override
    public void setKey(String key) {
        this.key = key;
        // Renders immediately; a key that StringUtils.hasValue rejects leaves the current label.
        refreshText();
    }

    @Override
    public void setText(LocalizedString st) {
        // A null LocalizedString passes null on to the inherited setText; the key is not cleared.
        setText(st == null ? null : st.toString());
    }

    public void setTextByKey(String key) {
        LocalizationManager.setLocalizedText(SwitchLocalizable.this, key);
        setText(LocalizationManager.localize(key).toString());
    }

    public void setFormatArgs(Object[] args) {
        // Formats the key's translation with args; the key itself is kept.
        super.setText(LocalizationManager.localizeWithArgs(key, args).toString());
        invalidate();
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public final void onLanguageChanged(String key, String forcedProjectTag) {
        // The parameter key is the language value for the cache calls; this.key is the
        // localization key.
        if (StringUtils.hasValue(this.key)) {
            String textToSet = this.key;
            LocalizationManager.setCachedLocalizedText(this, textToSet, key, forcedProjectTag);
            textToSet = LocalizationManager.localizeFromCache(textToSet, key, forcedProjectTag).toString();
            setText(textToSet);
        }
    }

    @Override
    public final void refreshText() {
        if (StringUtils.hasValue(key))
            setTextByKey(key);

    }

}
