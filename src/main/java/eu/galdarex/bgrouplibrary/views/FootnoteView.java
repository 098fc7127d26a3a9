package eu.galdarex.bgrouplibrary.views;

import localizable.LocalizableView;
import localizable.KeyedTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import text.StringUtils;

import ui.attrs.ThemeAttributeIds;

/**
 * Displays a localizable footnote via {@link LocalizationManager}.
 * <p>
 * The implemented listeners of this class listen to localization updates when implementation is notified or view is initialized.
 * <p>
 * Formatting via {@link #setFormatArgs(Object[])} and {@link #setTextByKey(String)} .<br />
 */

public class FootnoteView extends ConstraintLayout implements KeyedTextView, LocalizableView {

    public final TextView titleView;
    public final TextView symbolView;

    public String textKey;

    /**
     * View that shows a symbol next to the title. Symbol can be changed via {@link #setSymbol(String)}. <br /> If no symbol is set,
     * it will use "*".
     *
     * @param ctx   The context this view has inherited.
     * @param attrs Attributes passed to the view.
     */
    public FootnoteView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        LayoutInflater.from(ctx).inflate(R.layout.footnoteview, this, true);

        this.titleView = (TextView) findViewById(R.id.footnoteTitle);
        this.symbolView = (TextView) findViewById(R.id.footnoteSymbol);

        // Default symbol. It stays when there are no attributes.
        this.symbolView.setText("*");

        LocalizationManager.initFromAttributes(this, attrs);


        if (attrs != null) {

            TypedArray a = ctx.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.footnoteView, 0, 0);

            // hasValue separates a missing attribute from one that is set, so only a missing one
            // falls back to "*".
            this.symbolView.setText(a.hasValue(0) ? a.getString(0) : "*");

            a.recycle();
        }
    }

    /**
     * Sets the title to the localized text of {@link #textKey} formatted with the given arguments.
     *
     * @param args The formatting arguments.
     */
    public void setFormatArgs(Object[] args) {

        // Uses the key stored by setKey. setTextByKey does not change textKey, so the args always
        // apply to the last key given to setKey.
        this.titleView.setText(LocalizationManager.localizeWithArgs(this.textKey, args).toString());
        invalidate();
    }

    /**
     * @see KeyedTextView#setKey(String)
     */
    @Override
    public void setKey(String key) {
        // Stored so that e() and a(...) can reload the text. Calling setTextByKey alone leaves
        // textKey unchanged.
        this.textKey = key;
        setTextByKey(key);
    }

    /**
     * String overload. Calls with a String, including the one from setText(LocalizedString), bind
     * here rather than to the CharSequence overload, with the same effect.
     */
    public void setText(String text) {
        this.titleView.setText(text);
    }

    /**
     * @see KeyedTextView#setText(CharSequence)
     */
    @Override
    public void setText(CharSequence text) {
        this.titleView.setText(text);
    }

    /**
     * @see KeyedTextView#setText(LocalizedString)
     */
    @Override
    public void setText(LocalizedString localizedString) {
        // localizedString must be non-null, since toString is called on it.
        this.setText(localizedString.toString());
    }

    /**
     * @return The applicationContext of the application.
     * @see KeyedTextView#getApplicationContext()
     */
    @Override
    public Context getApplicationContext() {
        return this.getContext().getApplicationContext();
    }

    /**
     * Replace the old {@link #symbolView} with a new symbol.
     *
     * @param symbol The symbol that should be set. e.g "*"
     */
    public void setSymbol(String symbol) {
        this.symbolView.setText(symbol);
    }

    /**
     * Load a localized text based on its textKey and apply it to {@link #titleView}
     *
     * @param textKey Identifier for the text that shall be loaded.
     */
    public void setTextByKey(String textKey) {
        LocalizationManager.setLocalizedText(this, textKey);
    }

    /**
     * @see LocalizableView#refreshLocalization()
     */
    @Override
    public final void refreshLocalization() {
        // With a blank or unset key the title is left alone, so text set directly through setText
        // survives.
        if (StringUtils.isNotBlank(this.textKey)) {
            setTextByKey(this.textKey);
        }
    }

    /**
     * @see LocalizableView#updateLocale(String, String)
     */
    @Override
    public final void updateLocale(String langCode, String regionCode) {

        if (StringUtils.isNotBlank(this.textKey)) {
            LocalizationManager.setCachedLocalizedText(this, this.textKey, langCode, regionCode);
        }

    }
}
