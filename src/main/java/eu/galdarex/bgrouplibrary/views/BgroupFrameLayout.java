/*
 * A FrameLayout that reads the display height once at construction and forces it onto the child
 * with one specific id when that child is added through addView(View).
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BgroupFrameLayout extends FrameLayout {
    public final int screenHeight;

    public BgroupFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Taken once from the default display and stored in a final field, so later rotations do
        // not update it.
        this.screenHeight = displayMetrics.heightPixels;
    }

    @Override // android.view.ViewGroup
    public final void addView(View child) {
        super.addView(child);
        if (child.getId() == 2131428172) {
            // Only single-argument addView is overridden, and the height is set after
            // super.addView, once the child has layout params.
            child.getLayoutParams().height = this.screenHeight;
        }
    }
}
