/*
 * Stacks a title text view above a TableLayoutBgroup in a vertical container, and puts the
 * container inside a horizontal scroll view that fills this frame. The same attribute set is
 * handed to both children, so one XML element configures the title's font and the table's colors.
 * Table data is passed straight through to the inner table.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import eu.galdarex.bgrouplibrary.data.product.data.SimpleTableData;

import java.util.List;

public class TableLayoutWithTitle extends FrameLayout {

	public final TableLayoutBgroup tableLayout;

	public TableLayoutWithTitle(Context context, AttributeSet attrs) {
		super(context, attrs);

		HorizontalScrollView scrollView = new HorizontalScrollView(context);
		LinearLayout container = new LinearLayout(context);
		TextViewFont titleView = new TextViewFont(context, attrs);
		tableLayout = new TableLayoutBgroup(context, attrs);

		container.setOrientation(LinearLayout.VERTICAL);
		container.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		container.addView(tableLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The horizontal scroll lets rows with more than two half-screen-wide cells be scrolled
		// sideways instead of clipped.
		scrollView.addView(container);

		addView(scrollView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}

	/**
	 * Replaces every table in the inner view. See TableLayoutBgroup for the striping and row
	 * rules.
	 */
	public void setSimpleTableData(final List<SimpleTableData> data) {
		tableLayout.setSimpleTableData(data);
	}

	/**
	 * Appends a row to the inner table without clearing it.
	 */
	public void setStringTable(final List<String> data) {
		tableLayout.setStringTable(data);
	}
}
