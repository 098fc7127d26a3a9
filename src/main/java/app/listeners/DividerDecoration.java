package app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

/**
 * Draws list dividers (mode 0) or calendar markers (mode 1).
 */
public final class DividerDecoration extends c1.T_2 {
    public final int mode;
    public final Object payload;

    /**
     * Mode 0: payload is the divider drawable.
     */
    public DividerDecoration(Context context) {
        super();
        this.mode = 0;
        Drawable drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, 2131231307);
        this.payload = drawable;
    }

    /**
     * Mode 1: payload is the calendar. The mode fixes how payload is cast, so a mismatch throws
     * ClassCastException.
     */
    public DividerDecoration(MaterialCalendar calendar) {
        super();
        this.mode = 1;
        this.payload = calendar;
        com.google.android.material.datepicker.u_2.d(null);
        com.google.android.material.datepicker.u_2.d(null);
    }

    @Override
    public void g(Canvas canvas, RecyclerView recyclerView) {
        switch (this.mode) {
            case 1:
                if (recyclerView.getAdapter() instanceof com.google.android.material.datepicker.w_2
                        && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    com.google.android.material.datepicker.w_2 calendarAdapter = (com.google.android.material.datepicker.w_2) recyclerView.getAdapter();
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    MaterialCalendar.access$200((MaterialCalendar) this.payload);
                    throw null;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void h(Canvas canvas, RecyclerView recyclerView) {
        switch (this.mode) {
            case 0: {
                int paddingLeft = recyclerView.getPaddingLeft();
                int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    // The last child gets no divider, so n children draw n-1 dividers.
                    if (i == childCount - 1) continue;
                    View view = recyclerView.getChildAt(i);
                    // Child layout params must be c1.V_2, or this cast throws.
                    ViewGroup.MarginLayoutParams layoutParams = (c1.V_2) view.getLayoutParams();
                    // The divider starts below the child's bottom margin and spans between the
                    // horizontal paddings. With bottom 100, margin 4 and intrinsic height 2, it
                    // covers 104 to 106.
                    int top = view.getBottom() + layoutParams.bottomMargin;
                    Drawable drawable = (Drawable) this.payload;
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
