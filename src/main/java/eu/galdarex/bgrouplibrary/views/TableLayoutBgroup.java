/*
 * Builds striped tables out of SimpleTableData lists, one nested TableLayout per table, all
 * stacked inside this view. The constructor reads colors, text size, row margin and the left
 * column weight from theme attributes into final fields and shared layout params.
 * setSimpleTableData rebuilds everything. setStringTable appends a single row. Both draw row
 * colors from the same stripeToggle, so the stripe sequence runs across calls.
 */
package eu.galdarex.bgrouplibrary.views;

import ui.attrs.ThemeAttributeIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableCellData;
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableData;
import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableRowData;

import app.common.ViewUtils;

import util.ListUtils;

import java.util.List;

public class TableLayoutBgroup extends TableLayout {

	/**
	 * Stays 0 when the attribute is absent, and createCellView then keeps the size from the text
	 * appearance.
	 */
	public final float textSize;

	public final int firstStripeColor;
	public final int secondStripeColor;
	public final int textColor;

	/**
	 * True means the next striped row gets firstStripeColor. getBackgroundColor flips it on every
	 * call.
	 */
	public boolean stripeToggle = true;

	public final TableLayout.LayoutParams tableParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	/**
	 * Index 0 is the left column and index 1 the right column. They are used only for rows of
	 * exactly two cells and for name/value rows.
	 */
	public final TableRow.LayoutParams[] cellParams = new TableRow.LayoutParams[2];

	/**
	 * Replaced by a new TableLayout for each table in setSimpleTableData, so it always refers to
	 * the last table built.
	 */
	public TableLayout currentTable = new TableLayout(getContext());

	public final TableRow.LayoutParams rowParams = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	public final int screenWidth;

	public TableLayoutBgroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		rowParams.gravity = Gravity.CENTER_VERTICAL;
		cellParams[0] = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		cellParams[0].gravity = Gravity.CENTER_VERTICAL;
		cellParams[1] = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		cellParams[1].gravity = Gravity.CENTER_VERTICAL;

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The attributes are read by position in tableAttrs: 0 and 2 are the stripe colors, 1 the
		// left weight, 3 the text color, 4 the side margin and 5 the text size.
		final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, ThemeAttributeIds.tableAttrs, 0, 0);
		textColor = typedArray.getColor(3, Color.DKGRAY);
		firstStripeColor = typedArray.getColor(0, Color.TRANSPARENT);
		secondStripeColor = typedArray.getColor(2, Color.TRANSPARENT);
		textSize = typedArray.getDimensionPixelSize(5, 0);
		final int margin = typedArray.getDimensionPixelSize(4, (int) ViewUtils.dpToPx(context, 8));
		// Clamped to the range 0 to 1, defaulting to 0.5. For example, 1.7 becomes 1 and -0.2
		// becomes 0.
		final float leftColumnWeight = Math.min(1f, Math.max(0f, typedArray.getFloat(1, 0.5f)));

		typedArray.recycle();

		// Rows get the themed side margin and a fixed 4dp above and below. Both cell params copy
		// these same margins.
		rowParams.setMargins(margin, (int) ViewUtils.dpToPx(context, 4), margin, (int) ViewUtils.dpToPx(context, 4));
		cellParams[0].setMargins(rowParams.leftMargin, rowParams.topMargin, rowParams.rightMargin, rowParams.bottomMargin);
		cellParams[1].setMargins(rowParams.leftMargin, rowParams.topMargin, rowParams.rightMargin, rowParams.bottomMargin);

		// A weight of 0.3 gives columns of 0.3 and 0.7. A weight of 0 falls to the else branch,
		// giving equal weights of 1 and 1. A weight of 1 leaves the right column with weight 0.
		if (leftColumnWeight > 0) {
			cellParams[0].weight = leftColumnWeight;
			cellParams[1].weight = 1 - leftColumnWeight;
		} else {
			cellParams[0].weight = 1f;
			cellParams[1].weight = 1f;
		}

	}

	// Returns the color for the current stripe and flips to the other one.
	private int getBackgroundColor() {
		final boolean current = stripeToggle;
		stripeToggle = !current;
		return current ? firstStripeColor : secondStripeColor;
	}

	public final TextViewFont createCellView(final String text, final boolean header) {
		final TextViewFont textView = new TextViewFont(getContext(), null);
		// The appearance is applied first, so the size and color set below override the style's
		// values.
		textView.setTextAppearance(header ? R.style.TableHeaderText : R.style.BodyText);

		if (textSize > 0) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		textView.setTextColor(textColor);
		textView.setText(text);
		textView.setMaxLines(10);
		// Equal min and max widths pin every cell to half the screen width. For example, 1080 px
		// gives 540 px per cell, so rows with more than two cells are wider than the screen.
		textView.setMaxWidth(screenWidth / 2);
		textView.setMinWidth(screenWidth / 2);

		return textView;
	}

	public void setSimpleTableData(final List<SimpleTableData> data) {
		// Resetting the toggle makes every rebuild start on firstStripeColor.
		stripeToggle = true;
		currentTable.removeAllViews();
		removeAllViews();

		// On null or empty data the view is only emptied, and its visibility is left as it was.
		if (ListUtils.isNotEmpty(data)) {
			final Context context = getContext();
			for (final SimpleTableData table : data) {
				if (table == null) {
					continue;
				}

				currentTable = new TableLayout(context);

				for (final SimpleTableRowData row : table.getRows()) {
					final TableRow tableRow = new android.widget.TableRow(context);

					// Header rows take no background color and do not advance the stripe.
					if (!row.isHeader()) {
						tableRow.setBackgroundColor(getBackgroundColor());
					}

					// A header row shows only its first cell's value, laid out with rowParams. A
					// header with no cells falls through to the name/value branch.
					if (row.isHeader() && row.getCells() != null && row.getCells().size() > 0) {
						tableRow.addView(createCellView(row.getCells().get(0).getValue(), true), rowParams);
					} else if (ListUtils.isNotEmpty(row.getCells())) {
						int cellIndex = 0;
						for (final SimpleTableCellData singleCell : row.getCells()) {
							// Only a row of exactly two cells uses the column params, with
							// cellIndex taking 0 then 1. Any other count uses rowParams, so
							// cellIndex is never read past 1.
							final boolean singleRow = row.getCells().size() == 2;
							tableRow.addView(createCellView(singleCell.getValue(), false), singleRow ? cellParams[cellIndex++] : rowParams);
						}
					} else {
						// A row without cells shows its name on the left and its values joined by
						// single spaces on the right. Null values give null text, which
						// TextViewFont shows as an empty string.
						tableRow.addView(createCellView(row.getName(), false), cellParams[0]);
						final List<String> value = row.getValues();
						tableRow.addView(createCellView(value != null ? String.join(" ", value) : null, false), cellParams[1]);
					}

					currentTable.addView(tableRow);
				}

				addView(currentTable, tableParams);
			}

			// Advances the stripe one extra step without using the color, which shifts the color
			// taken by a row later added through setStringTable.
			getBackgroundColor();
			setVisibility(VISIBLE);
		}
	}

	/**
	 * Appends one row without clearing earlier rows. The row holds one cell per string with
	 * default cell params and takes the next stripe color. Null or empty data adds nothing.
	 */
	public void setStringTable(final List<String> data) {
		if (ListUtils.isNotEmpty(data)) {
			final Context context = getContext();

			final TableRow tableRow = new android.widget.TableRow(context);

			tableRow.setBackgroundColor(getBackgroundColor());

			for (final String string : data) {
				tableRow.addView(createCellView(string, false));
			}

			addView(tableRow);
		}
	}
}
