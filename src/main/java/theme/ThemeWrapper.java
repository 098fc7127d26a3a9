/*
 * Builds a themed context for a view from its attributes. It reads a style resource id, and if one
 * is set and differs from the context's own, it wraps the context in a ThemeContext and then
 * applies the view's theme attribute on top.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import contexts.ThemeContext;

public abstract class ThemeWrapper {
    public static final int[] themeAttrs = {android.R.attr.theme, 2130969878};
    public static final int[] styleAttrs = {2130969453};

    // Wraps the context in the styled theme unless it already carries that style.
    public static Context wrapWithStyle(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        boolean alreadyHasSameStyle;
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int styleResId = typedArray.getResourceId(0, 0);
        // The array is recycled before any return, so it is not leaked on the early exit.
        typedArray.recycle();
        alreadyHasSameStyle = (context instanceof ThemeContext) && ((ThemeContext) context).themeResId == styleResId;
        if (styleResId == 0 || alreadyHasSameStyle) {
            return context;
        }
        ThemeContext themeContext = new ThemeContext(context, styleResId);
        TypedArray themeArray = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int androidThemeResId = themeArray.getResourceId(0, 0);
        int customThemeResId = themeArray.getResourceId(1, 0);
        themeArray.recycle();
        // android:theme wins over the second attribute. For example, values 0 and X apply X, and
        // if both are 0 nothing is applied.
        int actualThemeResId = androidThemeResId != 0 ? androidThemeResId : customThemeResId;
        if (actualThemeResId != 0) {
            // Passing true forces the theme's values over those already set by the style.
            themeContext.getTheme().applyStyle(actualThemeResId, true);
        }
        return themeContext;
    }
}
