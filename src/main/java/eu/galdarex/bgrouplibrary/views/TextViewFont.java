/*
 * Extends the localizable text view with anti-aliased painting, an optional typeface loaded from
 * the app's assets, and a progress key read from theme attributes. Every setText call, including
 * those made by the base class, passes through an override that strips markup and collapses
 * whitespace before display.
 */
package eu.galdarex.bgrouplibrary.views;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable;

import text.StringUtils;

public class TextViewFont extends TextViewLocalizable {

	public static final int DEFAULT_FLAG = 0;

	public TextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		setPaintFlags(getPaintFlags() | Paint.ANTI_ALIAS_FLAG);
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.fontAttrs, 0, 0);

		final String fontName = ta.getString(0);
		// A font is loaded only when the attribute holds a non-blank name. Otherwise the default
		// typeface stays.
		if (StringUtils.isNotEmpty(fontName) && !StringUtils.isBlank(fontName)) {
			// The name is resolved under the assets "fonts/" folder, so it must include the file
			// extension used there.
			setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName));
		}

		ta.recycle();
		ta = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.progressKeyAttrs, 0, 0);
		setProgressKey(ta.getString(0));
		ta.recycle();

		// Runs after the progress key has been taken from the attributes.
		resetProgressText();
	}

	@Override
	final public void setText(CharSequence text, TextView.BufferType type) {

		// Markup tags are replaced by spaces and repeated whitespace is collapsed.
		CharSequence cleaned = text;
		if (cleaned != null) {
			// Worked example: "<b>Hi</b>   there" becomes " Hi    there", then " Hi there", and
			// finally "Hi there". Because toString is called, any spans on styled input are
			// dropped too.
			cleaned = cleaned.toString().replaceAll("<[^>]*>", " ").replaceAll("\\s{2,}", " ").trim();
		} else {
			// Null text is shown as an empty string.
			cleaned = "";
		}

		super.setText(cleaned, type);

	}
}
