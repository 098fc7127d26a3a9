/*
 * Combines a localized button, a progress bar and an optional icon in one ConstraintLayout,
 * inflated from a layout and styled from XML attributes. The constructor inflates the children,
 * lets LocalizationManager read attributes, renders the text for the current key, then runs
 * applyAttributes on the theme attribute array. The key field drives refreshText, setFormatArgs
 * and onLanguageChanged, and setting CharSequence or LocalizedString text clears it. setLoading
 * swaps the button and the progress bar with fades, and click and enabled calls go to the
 * children.
 */
package eu.galdarex.bgrouplibrary.views.localization;

import icon.IconPosition;
import localization.ButtonStyle;
import localization.Localizable;
import localization.SignInFailureCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import app.common.ViewUtils;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;
import eu.galdarex.bgrouplibrary.views.CustomProgressBar;

import app.view.util.ViewHelpers;

import text.StringUtils;

import ui.attrs.ThemeAttributeIds;

public class SimpleProgressButton extends ConstraintLayout implements Localizable, SignInFailureCallback {
    /**
     * Localization key; while StringUtils.hasValue rejects it, refreshText and onLanguageChanged
     * leave the shown text alone.
     */
    public String key;

    public final ButtonLocalizable button;
    public final CustomProgressBar progressBar;
    public final ImageView icon;
    /**
     * Holds the state last applied by setLoading, so a repeated call with the same value does
     * nothing.
     */
    public boolean loading = false;

    public SimpleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        Context applicationContext = context;
        LayoutInflater inflater = LayoutInflater.from(applicationContext);
        // attachToRoot is true, so the children become direct children of this layout, which the
        // findViewById calls below depend on.
        inflater.inflate(R.layout.view_simple_progress_button, this, true);

        button = findViewById(2131428480);
        progressBar = findViewById(2131428830);
        icon = findViewById(2131428356);

        // Runs before setTextByKey so that the key is whatever initFromAttributes left; a text
        // attribute handled later in applyAttributes then replaces the displayed string.
        LocalizationManager.initFromAttributes(this, attrs);
        setTextByKey(key);

        // Both default-style arguments are 0, so values come only from the XML attributes and the
        // theme; the array is recycled right after applyAttributes.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.simpleProgressButton, 0, 0);

        applyAttributes(context,attributes);
        attributes.recycle();

        // In edit mode both children are shown for the preview; at runtime the progress bar starts
        // INVISIBLE, which matches loading being false and keeps its layout space.
        if (isInEditMode()) {
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            return;
        }

        button.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void setTextColor(int colorResId) {
        // Takes a color resource id, not a resolved color; the state list is looked up in the
        // button's context.
        ColorStateList colors = ContextCompat.getColorStateList(button.getContext(), colorResId);
        button.setTextColor(colors);
    }

    public ButtonLocalizable getButton() {
        return button;
    }

    @Override
    public void setKey(String textToSet) {
        // Only stores the key; nothing is re-rendered until refreshText or setTextByKey runs.
        key = textToSet;
    }

    public void setTextByKey(String key) {
        // Registers this view with LocalizationManager for the key, then shows the key's current
        // translation.
        LocalizationManager.setLocalizedText(SimpleProgressButton.this, key);
        button.setText(LocalizationManager.localize(key).toString());
    }

    /**
     * This String overload leaves the key in place, so a later refreshText or language change
     * replaces the text with the key's translation.
     */
    public void setText(String text) {
        button.setText(text);
    }

    @Override
    public void setText(CharSequence text) {
        button.setText(text);
        key = null;
    }

    @Override
    public void setText(LocalizedString text) {
        // A null LocalizedString becomes a null String for setText(String); the key is then
        // cleared so the text stays fixed.
        String string = text == null ? null : text.toString();
        setText(string);
        key = null;
    }

    public void setFormatArgs(Object[] args) {
        // Formats the translation of the current key with args; after setText(CharSequence) the
        // key is null and that null is what localizeWithArgs receives.
        button.setText(LocalizationManager.localizeWithArgs(key, args).toString());
        invalidate();
    }

    @Override
    public Context getApplicationContext() {
        return getContext().getApplicationContext();
    }

    @Override
    public final void onLanguageChanged(String key, String forcedProjectTag) {
        if (StringUtils.hasValue(this.key)) {
            String textToSet = this.key;
            LocalizationManager.setCachedLocalizedText(this, textToSet, key, forcedProjectTag);
            textToSet = LocalizationManager.localizeFromCache(textToSet, key, forcedProjectTag).toString();
            button.setText(textToSet);
        }

    }

    /**
     * The integer indexes are positions in ThemeAttributeIds.simpleProgressButton; most blocks run
     * only when the attribute is present, while text color and icon tint fall back to defaults.
     */
    public final void applyAttributes(Context context,TypedArray attrArray)
    {

        ButtonLocalizable buttonToUpdate = button;
        ImageView iconToUpdate = icon;

        if (attrArray.hasValue(4)) {
            String attrValue = attrArray.getString(4);
            // A String argument selects setText(String), so an existing key is kept and still wins
            // on the next refresh.
            setText(attrValue);
        }

        if (attrArray.hasValue(0)) {
            int attrValue = attrArray.getResourceId(0, R.style.ProgressButtonDefault);
            buttonToUpdate.setTextAppearance(attrValue);
        }

        if (attrArray.hasValue(1)) {
            int defaultPixel = 10;
            int attrValue = attrArray.getDimensionPixelSize(1, defaultPixel);
            buttonToUpdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrValue);
        }

        if (attrArray.hasValue(5)) {
            int defaultAlignment = View.TEXT_ALIGNMENT_CENTER;
            int attrValue = attrArray.getInteger(5, defaultAlignment);
            buttonToUpdate.setTextAlignment(attrValue);
        }

        // Index 3 sets all four paddings and indexes 7 and 8 then replace only left and right, so
        // this order matters: 16px at 3 and 32px at 7 give left 32 and top, right, bottom 16.
        if (attrArray.hasValue(3)) {
            float defaultPadding = ViewUtils.dpToPx(context, 16f);
            int attrValue = attrArray.getDimensionPixelSize(3, (int)defaultPadding);
            buttonToUpdate.setPadding(attrValue, attrValue, attrValue, attrValue);
        }

        if (attrArray.hasValue(7)) {
            float defaultPadding = ViewUtils.dpToPx(context, 32);
            int attrValue = attrArray.getDimensionPixelSize(7, (int)defaultPadding);
            buttonToUpdate.setPadding(attrValue, buttonToUpdate.getPaddingTop(), buttonToUpdate.getPaddingRight(), buttonToUpdate.getPaddingBottom());
        }

        if (attrArray.hasValue(8)) {
            float defaultPadding = ViewUtils.dpToPx(context, 32);
            int attrValue = attrArray.getDimensionPixelSize(8, (int)defaultPadding);
            buttonToUpdate.setPadding(buttonToUpdate.getPaddingLeft(), buttonToUpdate.getPaddingTop(), attrValue, buttonToUpdate.getPaddingBottom());
        }

        // The integer is used as a ButtonStyle ordinal and must lie within values(), or the array
        // access throws ArrayIndexOutOfBoundsException; the default 5 is never used because
        // hasValue is already true.
        if (attrArray.hasValue(6)) {
            int attrValue = attrArray.getInteger(6, 5);
            setButtonColor(ButtonStyle.values()[attrValue]);
        }

        // Without this attribute the text color is reset to toolbar_title_text, replacing any
        // color the text appearance at index 0 set.
        if (attrArray.hasValue(2)) {
            ColorStateList color = attrArray.getColorStateList(2);
            buttonToUpdate.setTextColor(color);
        } else {
            int textColor = R.color.toolbar_title_text;
            Context buttonContext = buttonToUpdate.getContext();
            buttonToUpdate.setTextColor(ContextCompat.getColor(buttonContext, textColor));
        }

        boolean showPlainIcon = false;
        // A true value at index 15 removes the tint so the drawable keeps its own colors;
        // otherwise the tint comes from index 14 or toolbar_title_text.
        if (attrArray.getBoolean(15,showPlainIcon)) {
            iconToUpdate.setImageTintList(null);
        } else {
            final int defaultIconColor = R.color.toolbar_title_text;
            int attrValue = attrArray.getColor(14,ContextCompat.getColor(context,defaultIconColor));
            iconToUpdate.setImageTintList(ColorStateList.valueOf(attrValue));
        }

        // The icon is hidden here and only setIcon makes it visible, so without a drawable at
        // index 9 it stays gone.
        ViewHelpers.setGone(iconToUpdate);

        if (attrArray.hasValue(13)) {
            int defaultAttrValue = 32;
            int attrValue = attrArray.getDimensionPixelSize(13,defaultAttrValue);
            setIconSize(attrValue);
        }

        if (attrArray.hasValue(10)) {
            int defaultAttrValue = 0;
            int attrValue = attrArray.getDimensionPixelSize(10,defaultAttrValue);
            setIconLeftMargin(attrValue);
        }

        if (attrArray.hasValue(12)) {
            int defaultAttrValue = 0;
            int attrValue = attrArray.getDimensionPixelSize(12,defaultAttrValue);
            setIconRightMargin(attrValue);
        }

        IconPosition iconPosition = null;
        // The position is applied only when the attribute is present; otherwise the constraints
        // from the layout file stay.
        if (attrArray.hasValue(11)) {
            iconPosition = IconPosition.values()[attrArray.getInteger(11, 0)];
        }

        if (iconPosition != null) {
            iconPosition = IconPosition.values()[attrArray.getInteger(11, 0)];
            setIconPosition(iconPosition);
        }

        // Runs last, so size, margins and position are already set when the icon becomes visible.
        if (attrArray.hasValue(9)) {
            int drawable = attrArray.getResourceId(9, 0);
            setIcon(drawable);
        }

    }

    public void setActiveButtonColor(int activeColor) {
        Context buttonContext = progressBar.getContext();
        // Colors the progress bar background, not the button, from a color resource id.
        progressBar.setBackgroundColor(ContextCompat.getColor(buttonContext, activeColor));

    }

    public void setButtonColor(ButtonStyle buttonStyle) {
        ButtonLocalizable buttonToUpdate = button;

        // Ordinals 0 to 10 each select a background drawable, a higher ordinal leaves the
        // background unchanged, and null selects button_default.
        if (buttonStyle != null) {
            switch (buttonStyle.ordinal()) {
                case 0 : buttonToUpdate.setBackgroundResource(2131230848); break;
                case 1 : buttonToUpdate.setBackgroundResource(2131230882); break;
                case 2 : buttonToUpdate.setBackgroundResource(2131230852); break;
                case 3 : buttonToUpdate.setBackgroundResource(2131230855); break;
                case 4 : buttonToUpdate.setBackgroundResource(2131230856); break;
                case 5 : buttonToUpdate.setBackgroundResource(2131230849); break;
                case 6 : buttonToUpdate.setBackgroundResource(2131230857); break;
                case 7 : buttonToUpdate.setBackgroundResource(2131230854); break;
                case 8 : buttonToUpdate.setBackgroundResource(2131230853); break;

                case 9 : buttonToUpdate.setBackgroundResource(2131230900); break;

                case 10: buttonToUpdate.setBackgroundResource(2131230859); break;

                default: break;
            }
        } else {
            buttonToUpdate.setBackgroundResource(R.drawable.button_default);
        }

    }

    /**
     * Makes the icon square with side size, dropping any fraction in the cast.
     */
    private void setIconSize(float size) {
        ImageView iconToUpdate = icon;

        ViewGroup.LayoutParams params = iconToUpdate.getLayoutParams();
        params.height = (int)size;
        params.width = params.height;

        iconToUpdate.setLayoutParams(params);
    }

    public void setIconPosition(IconPosition iconPosition) {
        ImageView iconToUpdate = icon;

        // Throws ClassCastException if the icon's layout params are not ConstraintLayout's. Both
        // endToStart and startToEnd are reset before the new side is set.
        LayoutParams params = (LayoutParams)iconToUpdate.getLayoutParams();
        params.endToStart = -1;
        params.startToEnd = -1;

        // Any other value, null included, leaves both links cleared, so the icon has no horizontal
        // constraint to the button.
        if (iconPosition == IconPosition.LEFT) {
            params.endToStart = button.getId();
        } else if (iconPosition == IconPosition.RIGHT) {
            params.startToEnd = button.getId();
        }

        iconToUpdate.setLayoutParams(params);
    }

    private void setIconLeftMargin(int margin) {
        ImageView iconToUpdate = icon;

        // The cast needs ConstraintLayout params, as in setIconPosition.
        ViewGroup.MarginLayoutParams params = (LayoutParams)iconToUpdate.getLayoutParams();
        params.leftMargin = margin;
        iconToUpdate.setLayoutParams(params);
    }

    private void setIconRightMargin(int margin) {
        ImageView iconToUpdate = icon;

        ViewGroup.MarginLayoutParams params = (LayoutParams)iconToUpdate.getLayoutParams();
        params.rightMargin = margin;
        iconToUpdate.setLayoutParams(params);
    }

    public void setIcon(int drawableResId) {
        ImageView iconToUpdate = icon;

        iconToUpdate.setImageResource(drawableResId);
        // Showing the icon here is what undoes the setGone from applyAttributes.
        ViewHelpers.setVisible(iconToUpdate);
    }

    public void setLoading(boolean loading) {
        // Skips the fades when the state is unchanged, so repeated calls don't restart animations.
        if (this.loading != loading) {

            if (loading) {
                // The view being hidden gets 0L and the view being shown 250L as the last fadeView
                // argument; INVISIBLE keeps the hidden view's layout space.
                ViewUtils.fadeView(button, button.getAlpha(), 0f, View.INVISIBLE, 0L);
                ViewUtils.fadeView(progressBar, progressBar.getAlpha(), 1f, View.VISIBLE, 250L);
            } else {
                ViewUtils.fadeView(button, button.getAlpha(), 1f, View.VISIBLE, 250L);
                ViewUtils.fadeView(progressBar, progressBar.getAlpha(), 0f, View.INVISIBLE, 0L);
            }
            this.loading = loading;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is set on the inner button, not on this layout.
        button.setOnClickListener(listener);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so this layout's own enabled state and the progress bar stay as
        // they were.
        button.setEnabled(enabled);
        icon.setEnabled(enabled);
    }

    @Override
    public final void refreshText() {
        // Re-renders only when a key is set; literal text stays.
        if (StringUtils.hasValue(key))
            setTextByKey(key);
    }
}
