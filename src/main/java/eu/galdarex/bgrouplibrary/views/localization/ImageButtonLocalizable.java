/*
 * Compound button made from an inflated layout holding an icon and a label inside a container,
 * with localized label text. The constructor reads the drawable, the icon position and a shared
 * tint from styled attributes, then applies the theme's selectable background and 8dp padding.
 * setText and setFormatArgs send their text to the inner label, since this view is a layout with
 * no text of its own. The other setters change the icon, the label or their layout params after
 * construction.
 */
package eu.galdarex.bgrouplibrary.views.localization;

import locale.KeyBindable;
import locale.Localizable;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.LocalizedString;
import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

import app.common.ViewUtils;

import icon.IconPosition;

import text.StringUtils;

import ui.attrs.ThemeAttributeIds;

/**
 * This custom button with image and localization text will be instantiabled as an xml layout
 * This can replace the existing localizable buttons
 * An example of usage for this button is like below:
 * <eu.galdarex.bgrouplibrary.views.localization.ImageButtonLocalizable
 * android:layout_width="match_parent"
 * android:layout_height="wrap_content"
 * android:layout_below="@id/login_cont_reg"
 * android:id="@+id/btn_fb_login"
 * app:drawableColorFilter="@android:color/white"
 * app:drawable="@drawable/ic_facebook_launcher"
 * style="@style/SocialMediaLoginButton"
 * key="connect_with_facebook"
 * app:position="left" />
 *
 */

public class ImageButtonLocalizable extends ConstraintLayout implements KeyBindable, Localizable
{
    public String key;
    public final ImageView icon;
    public final TextView label;
    public final RelativeLayout iconContainer;

    public ImageButtonLocalizable(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot true, so the layout's views become children of this view and
        // the lookups below can find them.
        final View root = inflater.inflate(R.layout.layout_localized_text_image_button, this, true);
        this.iconContainer = root.findViewById(R.id.iconContainer);
        this.label = root.findViewById(R.id.label);
        this.icon = root.findViewById(R.id.icon);

        // Without attributes, as when the view is created from code, the localization key,
        // drawable, position and tint are all skipped. Only the background and padding below are
        // applied.
        if (attrs != null)
        {
            LocalizationManager.initFromAttributes(this, attrs);

            final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.imageButtonLocalizable, 0, 0);
            // Index 1 is the drawable; when it is absent, the icon keeps whatever image the layout
            // gives it.
            if (a.hasValue(1))
            {

                icon.setImageResource(a.getResourceId(1, 0));
            }

            // Index 2 is an integer used as an index into IconPosition.positions, and it defaults
            // to 0 when the attribute is missing.
            setIconPosition(IconPosition.positions.get(a.getInteger(2, 0)));

            if (a.hasValue(0))
            {
                // Index 0 is a single color used both to tint the icon and to color the label
                // text, the same pairing that setColorFilter applies later.
                icon.setColorFilter(a.getColor(0, 0));
                label.setTextColor(a.getColor(0, 0));
            }

            a.recycle();
        }

        final TypedValue outValue = new TypedValue();
        // Resolves the theme's selectableItemBackground to a resource id, so the whole button
        // shows the standard pressed feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        setBackgroundResource(outValue.resourceId);
        // 8dp converted to pixels for the current density, e.g. 16px at density 2.0, and used as
        // padding on all four sides.
        final int localeSpacingInDp = (int) ViewUtils.dpToPx(context, 8f);
        int finalSpacing = localeSpacingInDp;

        setPadding(finalSpacing, finalSpacing, finalSpacing, finalSpacing);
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
        if (StringUtils.isNotEmpty(this.key))
        {
            LocalizationManager.setCachedLocalizedText(this, this.key, join, key);
        }
    }

    @Override
    public void setText(LocalizedString text)
    {
        this.setText(text.toString());
    }

    @Override
    public void setText(CharSequence text)
    {
        // All text for this view, including the output of setFormatArgs, goes to the inner label
        // rather than to this layout.
        label.setText(text);
    }

    public void setTextByKey(String key)
    {
        LocalizationManager.setLocalizedText(this, key);
    }

    public void setImageResource(int id)
    {
        icon.setImageResource(id);
    }

    public void setTextAppearance(int textAppearance)
    {
        label.setTextAppearance(textAppearance);
    }

    public void setFormatArgs(Object[] args)
    {
        setText(LocalizationManager.localizeWithArgs(this.key, args).toString());
        this.invalidate();
    }

    public void setColorFilter(int color)
    {
        icon.setColorFilter(color);
        label.setTextColor(color);
    }

    public void setIconSize(int widthDp)
    {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        // Width and height get the same pixel value, so the icon is square; for example, 24 at
        // density 3.0 gives 72px. The cast requires the icon's parent in the layout to be a
        // RelativeLayout.
        params.height = params.width = ViewUtils.dpToPxInt(icon.getContext(), widthDp);
        icon.setLayoutParams(params);
    }

    public void setIconPosition(IconPosition position)
    {
        final RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        final RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) label.getLayoutParams();

        // Each branch sets END_OF on one view and clears it on the other. Keeping both rules would
        // make the two views depend on each other, which RelativeLayout rejects as a circular
        // dependency. Any other position leaves both params as they are.
        if (position == IconPosition.LEFT)
        {
            labelParams.addRule(RelativeLayout.END_OF, icon.getId());
            iconParams.removeRule(RelativeLayout.END_OF);
        }
        else if (position == IconPosition.RIGHT)
        {
            iconParams.addRule(RelativeLayout.END_OF, label.getId());
            labelParams.removeRule(RelativeLayout.END_OF);
        }

        // The params are set back so the views request a new layout with the changed rules.
        icon.setLayoutParams(iconParams);
        label.setLayoutParams(labelParams);
    }

    public void setCenterHorizontal(boolean isCenter)
    {
        // The cast requires iconContainer's parent in the layout to be a LinearLayout; the gravity
        // set here positions the container within that parent.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconContainer.getLayoutParams();
        if (isCenter)
        {
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        else
        {
            params.gravity = Gravity.NO_GRAVITY;
        }
        iconContainer.setLayoutParams(params);
    }
}
