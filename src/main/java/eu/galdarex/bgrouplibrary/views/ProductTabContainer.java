/*
 * Turns the icon row into a row of tabs. Each child is an inflated tab item that holds the icon
 * and a selection indicator. setItemSelected colours or hides that indicator and, when the parent
 * is a HorizontalScrollView, scrolls so the selected tab is centred.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.bumptech.glide.RequestManager;

import eu.galdarex.bgrouplibrary.R;
import eu.galdarex.bgrouplibrary.data.product.MediaData;

import androidx.core.content.ContextCompat;

public class ProductTabContainer extends ProductIconContainer {

    /**
     * Resolved during field initialisation, which runs after the super constructor.
     */
    public final int selectedColor = ContextCompat.getColor(getContext(), R.color.product_tab_selected);

    public ProductTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final View resolveItemView(View itemView) {
        // The icon's parent is the inflated tab item that contains it.
        return (View) itemView.getParent();
    }

    @Override
    public final View createItemView(RequestManager requestManager, MediaData iconData) {
        // Inflating with a null root skips the XML root's layout params; setImages supplies the
        // shared itemLayoutParams when the view is added.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.product_tab_item, null);
        super.loadIcon(requestManager, (ImageViewProgress) v.findViewById(2131428198), iconData);
        return v;
    }

    public final void setItemSelected(final int tabIndex, final boolean isSelected) {
        View itemView = getChildAt(tabIndex);
        if (itemView == null) {
            // Any index without a child is rejected.
            throw new IllegalArgumentException("position is invalid!");
        }
        itemView.findViewById(2131428199).setBackgroundColor(isSelected ? selectedColor : Color.TRANSPARENT);
        // INVISIBLE rather than GONE keeps the indicator's space, so tab sizes do not change when
        // the selection moves.
        itemView.findViewById(2131428199).setVisibility(isSelected ? VISIBLE : INVISIBLE);
        ViewParent parent = getParent();
        if (isSelected && parent instanceof HorizontalScrollView) {
            // Ok, so we need this one tabbed, scroll it into view
            Rect scrollBounds = new Rect();
            HorizontalScrollView scrollView = (HorizontalScrollView) parent;
            scrollView.getHitRect(scrollBounds);
            int scrollWidth = scrollBounds.width();
            int width = itemView.getWidth();
            // The tab's left edge is estimated as width times index, which assumes every tab is as
            // wide as this one.
            int left = width * tabIndex;
            int targetScroll;
            if (left > scrollWidth / 2) { //center selected tab
                // This centres the tab. For example, with a 400px viewport, 100px tabs and index
                // 3, left is 300 > 200, so the target is |200 - 350| = 150, which puts the tab's
                // centre at 350 - 150 = 200.
                targetScroll = Math.abs(scrollWidth / 2 - (left + (width / 2))); //shift by "0.5 * tab width"
            } else {
                targetScroll = 0;
            }
            scrollView.smoothScrollTo(targetScroll, 0);
        }
    }
}
