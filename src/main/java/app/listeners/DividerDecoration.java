/*
 * A RecyclerView decoration that loads the divider_list_line drawable once and, after the items
 * are drawn, paints it below each attached child except the last. The only constructor fixes mode
 * at 0, and other modes draw nothing.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import eu.galdarex.bgrouplibrary.R;

/**
 * Draws list dividers (mode 0). The calendar markers that the shrinker merged in as mode 1 are
 * in LibraryDividerDecoration.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final int mode;
    public final Object payload;

    public DividerDecoration(Context context) {
        super();
        this.mode = 0;
        Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.divider_list_line);
        // payload holds the divider and is cast back to Drawable on each draw.
        this.payload = drawable;
    }

    /**
     * onDrawOver paints after the children, so dividers sit on top of item content.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        switch (this.mode) {
            case 0: {
                int paddingLeft = recyclerView.getPaddingLeft();
                int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    // The last attached child gets no divider, so none is drawn under the bottom
                    // visible item.
                    if (i == childCount - 1) continue;
                    View view = recyclerView.getChildAt(i);
                    // Child layout params must be RecyclerView.LayoutParams, or this cast throws.
                    ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int top = view.getBottom() + layoutParams.bottomMargin;
                    Drawable drawable = (Drawable) this.payload;
                    // Example: a child bottom of 200, a bottom margin of 8 and an intrinsic height
                    // of 2 give bounds from 208 to 210, spanning the width between the horizontal
                    // paddings.
                    drawable.setBounds(paddingLeft, top, width, drawable.getIntrinsicHeight() + top);
                    drawable.draw(canvas);
                }
                return;
            }
            default:
                return;
        }
    }

}
