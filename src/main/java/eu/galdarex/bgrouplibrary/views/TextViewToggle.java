/*
 * Extends TextViewFont by reading a toggle label from position 5 of toggleAttrs; the label is null
 * when the attribute is not set.
 */
package eu.galdarex.bgrouplibrary.views;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class TextViewToggle extends TextViewFont {

	public final String toggleLabel;

	public TextViewToggle(Context context, AttributeSet attrs) {
		super(context, attrs);

		final TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.toggleAttrs, 0, 0);
		toggleLabel = ta.getString(5);
		ta.recycle();

	}
}
