/*
 * Shows a facet value's name and count as colored HTML text. The three colors are turned into
 * "#RRGGBB" strings once, in the constructor. setFacetValue picks the name color from the
 * selection state and builds the markup that Html.fromHtml parses into styled text.
 */
package eu.galdarex.bgrouplibrary.views;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue;

import androidx.core.content.ContextCompat;

public class TextViewFacetValue extends AppCompatTextView {

	public final String selectedColor;
	public final String unselectedColor;
	public final String countColor;

	public TextViewFacetValue(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Masking with 0xFFFFFF drops the alpha byte, so a color of 0xFF336699 becomes "#336699".
		selectedColor = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(context, R.color.facet_value_selected)));

		TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.tableAttrs, 0, 0);
		// Positions 0 and 2 of tableAttrs supply the unselected and count colors. Both fall back
		// to the tab_badge_text color when the attribute is not set.
		unselectedColor = String.format("#%06X", (ta.getColor(0, ContextCompat.getColor(getContext(), R.color.tab_badge_text)) & 0xFFFFFF));
		countColor = String.format("#%06X", (ta.getColor(2, ContextCompat.getColor(getContext(), R.color.tab_badge_text)) & 0xFFFFFF));
		ta.recycle();

	}

	public void setFacetValue(final FacetValue value) {

		final String name = value.getName();
		final String color = value.getSelected() ? selectedColor : unselectedColor;
		// A count of 0 shows nothing after the name; a count of 12 shows "(12)".
		final String count = value.getCount() == 0L ? "" : "(" + value.getCount() + ")";
		final String facetText = "<font color=" + color + ">" + name
			+ "</font>"
			+ "&nbsp;&nbsp;"
			+ "<font color=" + countColor + ">" + count + "</font>";

		setText(facetText == null ? null : Html.fromHtml(facetText, Html.FROM_HTML_MODE_LEGACY));
	}
}
