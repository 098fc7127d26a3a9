package app.cart.bindings;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c1.T_2;
import c1.i0_2;

public final class CartDividerDecoration extends T_2 {
    public int dividerHeight;
    public int dividerInset;
    public Paint dividerPaint;

    @Override
    public final void f(Rect rect, View view, RecyclerView recyclerView, i0_2 state) {
        recyclerView.getClass();
        int position = RecyclerView.M(view);
        if (recyclerView.getAdapter().c(position) == 1) {
            rect.set(0, 0, 0, this.dividerHeight);
        } else {
            rect.setEmpty();
        }
    }

    @Override
    public final void g(Canvas canvas, RecyclerView recyclerView) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            int position = RecyclerView.M(childAt);
            if (recyclerView.getAdapter().c(position) == 1) {
                int i2 = i + 1;
                if (i2 < recyclerView.getChildCount()) {
                    int nextPosition = RecyclerView.M(recyclerView.getChildAt(i2));
                    if (recyclerView.getAdapter().c(nextPosition) == 1) {
                        canvas.drawRect(childAt.getLeft() + this.dividerInset, childAt.getBottom(), childAt.getRight() - this.dividerInset, childAt.getBottom() + this.dividerHeight, this.dividerPaint);
                    }
                }
            }
        }
    }
}
