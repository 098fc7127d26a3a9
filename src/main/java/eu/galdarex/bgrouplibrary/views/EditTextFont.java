/*
 * Edit text with localization support that always switches on anti-aliased drawing and, when the
 * styled attribute at index 0 holds a file name, loads that typeface from the fonts folder of the
 * app assets.
 */
package eu.galdarex.bgrouplibrary.views;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import eu.galdarex.bgrouplibrary.views.localization.EditTextLocalizable;

public class EditTextFont extends EditTextLocalizable {

    public EditTextFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The flag is ORed in, so flags that are already set stay set.
        this.setPaintFlags(this.getPaintFlags() | Paint.ANTI_ALIAS_FLAG);

        TypedArray bootstrap = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.editTextFont, 0, 0);

        String fontPath = bootstrap.getString(0);
        bootstrap.recycle();

        // Without that attribute the string is null and the inherited typeface stays.
        if (fontPath != null) {
            this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontPath));
        }
    }

}
