/*
 * Animates a view's height as the animation progress f goes from 0 to 1. Mode 0 expands the view:
 * its height grows in proportion to f toward the target, and at the end it switches to
 * wrap_content (-2) so the view can size itself. Any other mode collapses the view: its height
 * shrinks from the target toward zero, and the view is set to gone when the animation finishes.
 */
package app.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    public final int mode;
    public final View view;
    public final int targetHeight;

    public HeightAnimation(View view, int targetHeight, int mode) {
        this.mode = mode;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        View view = this.view;
        switch (this.mode) {
            case 0:
                if (f == 1.0f) {
                    view.getLayoutParams().height = -2;
                } else {
                    view.getLayoutParams().height = (int) (((float) this.targetHeight) * f);
                }
                view.requestLayout();
                return;
            default:
                if (f == 1.0f) {
                    view.setVisibility(View.GONE);
                } else {
                    // A target of 200 at f 0.25 gives 200 - 50 = 150 pixels.
                    view.getLayoutParams().height = this.targetHeight - ((int) (((float) this.targetHeight) * f));
                    view.requestLayout();
                }
                return;
        }
    }

    @Override
    public final boolean willChangeBounds() {
        switch (this.mode) {
            case 0:
                return true;
            default:
                return true;
        }
    }
}
