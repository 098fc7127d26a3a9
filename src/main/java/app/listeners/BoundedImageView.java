/*
 * An AppCompatImageView whose two overrides only call the superclass, so it measures and adjusts
 * bounds exactly like its parent.
 */
package app.listeners;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class BoundedImageView extends AppCompatImageView {
    /**
     * Takes an AttributeSet, so it can be inflated from layout XML.
     */
    public BoundedImageView(Context ctx, AttributeSet set) {
        super(ctx, set);
    }

    @Override
    public void setAdjustViewBounds(boolean adjustBounds) {
        super.setAdjustViewBounds(adjustBounds);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }
}
