/*
 * Listener used by fades: on start it makes the view fully opaque and visible so the animation can
 * be seen, and on end it applies the visibility passed in, such as gone after fading out. Repeats
 * are ignored.
 */
package app.common;

import android.view.View;
import android.view.animation.Animation;

public final class FadeAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final int visibilityAfter;

    public FadeAnimationListener(View view, int visibilityAfter) {
        this.view = view;
        this.visibilityAfter = visibilityAfter;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        View view2 = this.view;
        view2.setAlpha(1.0f);
        view2.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.setVisibility(this.visibilityAfter);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
