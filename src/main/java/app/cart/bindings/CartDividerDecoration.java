/*
 * Spaces and divides RecyclerView rows whose adapter view type is 1. It reserves a gap below each
 * such row but paints a divider only where two adjacent visible children are both type 1; rows of
 * any other type get neither.
 */
package app.cart.bindings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class CartDividerDecoration extends RecyclerView.ItemDecoration {
    public int dividerHeight;
    public int dividerInset;
    public Paint dividerPaint;

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Throws NullPointerException at once if recyclerView is null.
        recyclerView.getClass();
        int position = recyclerView.getChildAdapterPosition(view);
        // Every type-1 row, even the last one, gets dividerHeight pixels of bottom offset, so the
        // gap exists whether or not a line is painted into it.
        if (recyclerView.getAdapter().getItemViewType(position) == 1) {
            rect.set(0, 0, 0, this.dividerHeight);
        } else {
            rect.setEmpty();
        }
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(childAt);
            if (recyclerView.getAdapter().getItemViewType(position) == 1) {
                int i2 = i + 1;
                if (i2 < recyclerView.getChildCount()) {
                    int nextPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(i2));
                    if (recyclerView.getAdapter().getItemViewType(nextPosition) == 1) {
                        // The line fills the reserved gap under this row, inset by dividerInset on
                        // each side; a child spanning 0 to 400 with an inset of 16 gets a line
                        // from 16 to 384.
                        canvas.drawRect(childAt.getLeft() + this.dividerInset, childAt.getBottom(), childAt.getRight() - this.dividerInset, childAt.getBottom() + this.dividerHeight, this.dividerPaint);
                    }
                }
            }
        }
    }
}
