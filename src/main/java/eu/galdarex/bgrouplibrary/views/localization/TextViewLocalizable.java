/*
 * Makes a TextView whose text comes from a localization key and can switch between that text and a
 * separate progress text. The field text keeps the last localized or stored string, so
 * showStoredText can bring it back after resetProgressText has shown progressText. Most output
 * goes through the private setMyText(CharSequence), which turns null into an empty string and
 * appends a space in italic typeface.
 */
package eu.galdarex.bgrouplibrary.views.localization;

import localization.Localizable;
import localization.SignInFailureCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import text.StringUtils;

public class TextViewLocalizable extends AppCompatTextView implements Localizable, SignInFailureCallback {

    /**
     * Localized text shown by resetProgressText; null means none was set.
     */
    public String progressText;
    public String key;
    /**
     * Last string meant to be shown, restored by showStoredText.
     */
    private String text;

    public TextViewLocalizable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewLocalizable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        LocalizationManager.initKeyFromAttributes(this, attrs);
        if (isInEditMode()){
            // The preview shows the raw key rather than a translation.
            if (key != null) setText(key);
            return;
        }

        setTextByKey(key);
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    public void setTextByKey(String key) {
        // A blank key clears the view through TextView.setText without changing the stored text.
        if (StringUtils.isNotBlank(key)) {
            this.text = LocalizationManager.localize(key).toString();
            setMyText((CharSequence) text);
        } else
            setText((CharSequence) null);
    }

    /**
     * Public String overload that also updates the stored text; calls that cast to CharSequence
     * pick the private overload, which does not.
     */
    public void setMyText(String text) {
        this.text = text;
        setMyText((CharSequence) text);
    }

    @Override
    public void setText(LocalizedString st) {
        // Uses the inherited setText, so neither the stored text nor the italic space is applied;
        // st must be non-null.
        setText(st.toString());
    }

    public void setProgressKey(String progressKey) {
        // A null progressKey keeps any earlier progress text.
        if (null != progressKey)
            progressText = LocalizationManager.localize(progressKey).toString();
    }

    public final void showStoredText() {
        // Shows the stored text and makes the view visible.
        setMyText((CharSequence) text);
        setVisibility(View.VISIBLE);
    }

    public void resetProgressText() {
        if (null != progressText)
            setMyText((CharSequence) progressText);

        // Compound drawables are removed even when no progress text is set.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        requestLayout();
    }

    public void setFormatArgs(Object... args) {
        // Formats the key's translation with args and shows it without changing the stored text.
        setMyText(LocalizationManager.localizeWithArgs(key, args).toString());
        requestLayout();
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public final void refreshText() {
        if (StringUtils.hasValue(key))
            setTextByKey(key);
    }

    /**
     * Avvisa il controller interessato che il corrente contesto linguistico e' cambiato.
     * L'implementazione dovra' provvedere ad aggiornare tutto il necessario.
     *
     * @param newLanguage   the new language
     * @param forcedProject the forced project
     */
    @Override
    public final void onLanguageChanged(String newLanguage, String forcedProject) {
        if (StringUtils.hasValue(key)) {
            String keyToSet = key;
            if (StringUtils.isNotBlank(keyToSet)) {
                // Reads the cached translation for the new language and stores it, so
                // showStoredText shows the updated string.
                this.text = LocalizationManager.localizeFromCache(keyToSet, newLanguage, forcedProject).toString();
                setMyText((CharSequence) this.text);
            } else {
                setText((CharSequence) null);
            }
        }
    }

    /**
     * Torna lo stile del font, tenendo conto come se la fosse PlainNormal il valore null
     */
    private int getStyle() {
        return getTypeface() == null ? Typeface.NORMAL : getTypeface().getStyle();
    }

    /**
     * Null becomes ""; in italic a trailing space is added, so "Ciao" is shown as "Ciao ".
     */
    private void setMyText(CharSequence sequence) {
        if (sequence == null)
            sequence = "";
        else if (Typeface.ITALIC == getStyle())
            sequence += " ";
        super.setText(sequence);
    }
}
