/*
 * Reacts to layout changes by mode. Any mode other than 0 casts target to SearchView and, on each
 * layout change, recomputes the horizontal offset and width of the drop-down of its text field C
 * from the width of view K.
 */
package app.search;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.bottomappbar.BottomAppBar$Behavior;

public final class DropDownAligner
implements View.OnLayoutChangeListener {
    public final int mode;
    public final Object target;

    public DropDownAligner(Object object, int mode) {
        this.mode = mode;
        this.target = object;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (this.mode) {
            case 0: {
                ((BottomAppBar$Behavior)this.target).getClass();
                throw null;
            }
            default: {
                SearchView searchView = (SearchView)this.target;
                View anchor = searchView.K;
                // A K width of 0 or 1 returns early and leaves the drop-down as it was.
                if (anchor.getWidth() <= 1) {
                    return;
                }
                Resources resources = searchView.getContext().getResources();
                int paddingLeft = searchView.E.getPaddingLeft();
                Rect rect = new Rect();
                // Layout direction 1 is View.LAYOUT_DIRECTION_RTL.
                boolean rtl = searchView.getLayoutDirection() == 1;
                // Extra offset for the search icon when the view is iconified by default
                int iconOffset = searchView.d0 ? resources.getDimensionPixelSize(2131165225) + resources.getDimensionPixelSize(2131165226) : 0;
                AutoCompleteTextView autoCompleteTextView = searchView.C;
                autoCompleteTextView.getDropDownBackground().getPadding(rect);
                // Example, left to right: paddingLeft 16, a background left padding of 8 and no
                // icon offset give 8; right to left, the offset is -8, from the padding alone.
                int offset = rtl ? -rect.left : paddingLeft - (rect.left + iconOffset);
                autoCompleteTextView.setDropDownHorizontalOffset(offset);
                // Example: a K width of 300, background paddings of 8 and 8, no icon offset and
                // paddingLeft 16 give a width of 300.
                int width = anchor.getWidth() + rect.left + rect.right + iconOffset - paddingLeft;
                autoCompleteTextView.setDropDownWidth(width);
                return;
            }
        }
    }
}
