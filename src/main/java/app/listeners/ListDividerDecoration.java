/*
 * Draws list dividers under each child of a RecyclerView, or at the right edge of each child for
 * horizontal lists, using the divider_list_row drawable. The two constructors differ only in
 * whether the last visible child also gets a divider. onDraw picks the vertical or horizontal pass
 * from the orientation field that setOrientation sets. Each pass clips to the padding when the
 * RecyclerView clips to padding. It then places the drawable inside each child's decorated bounds
 * and follows the child's translation.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import eu.galdarex.bgrouplibrary.R;

public final class ListDividerDecoration extends DividerItemDecoration {
    /**
     * Never null after construction, because setDivider rejects null and both constructors call
     * it.
     */
    public Drawable divider;
    /**
     * When false, the last attached child gets no divider.
     */
    public final boolean showLastDivider;
    /**
     * Scratch rectangle reused on every draw, so each child's bounds are written into it in turn.
     */
    public final Rect bounds = new Rect();
    /**
     * Compared with LinearLayoutManager.VERTICAL in onDraw; any other value leads to the
     * horizontal pass.
     */
    public int orientation;

    public ListDividerDecoration(Context context) {
        super(context, LinearLayoutManager.VERTICAL);
        setDivider(ContextCompat.getDrawable(context, R.drawable.divider_list_row));
        showLastDivider = false;
    }

    /**
     * The int argument is not read; this constructor exists only to turn showLastDivider on.
     */
    public ListDividerDecoration(final Context context, int dummy) {
        super(context, LinearLayoutManager.VERTICAL);
        setDivider(ContextCompat.getDrawable(context, R.drawable.divider_list_row));
        this.showLastDivider = true;
    }

    @Override
    public final void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {
        // Nothing is drawn without a layout manager, since drawHorizontal queries it for child
        // bounds.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }
    }

    @Override
    public final void setOrientation(final int orientation) {
        // Accepts only LinearLayoutManager.HORIZONTAL or VERTICAL; anything else throws before the
        // field changes.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * Sets the divider Drawable for this.
     *
     * @param drawable A Drawable to be used as the divider.
     */

    public final void setDivider(final Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        divider = drawable;
    }

    /**
     * Paints a full-width line at the bottom edge of each child, within the padding-adjusted left
     * and right limits.
     */
    private void drawVertical(final Canvas canvas, final RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        // With clipToPadding, dividers are confined to the padded area so they do not draw under
        // padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();

        // If the RecyclerView doesn't have to show last divider, bound is one less than the childCount
        final int bound = childCount - (showLastDivider ? 0 : 1);

        // Example: with 5 children and showLastDivider false, bound is 4, so dividers go under
        // children 0 to 3; with 0 children, bound is -1 and the loop does not run.
        for (int i = 0; i < bound; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the rounded translationY keeps the divider with a child that is moving.
            // Example: bounds.bottom 200, translationY 10.4 and intrinsic height 2 give bottom 210
            // and top 208.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Mirrors drawVertical, placing each divider against a child's right edge for the full padded
     * height.
     */
    private void drawHorizontal(final Canvas canvas, final RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();

        // If the RecyclerView doesn't have to show last divider, bound is one less than the childCount
        final int bound = childCount - (showLastDivider ? 0 : 1);

        for (int i = 0; i < bound; i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Example: bounds.right 300, translationX -4.6 (rounded to -5) and intrinsic width 2
            // give right 295 and left 293.
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }
}
