/*
 * View helpers for unit conversion, keyboard control and simple animations. The dp, px and sp
 * conversions multiply or divide by the context's display density. expandView drives
 * HeightAnimation, and fadeView attaches a FadeAnimationListener. fadeView and rotateView cancel
 * any animation already running on the view before starting their own.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;

import eu.galdarex.bgrouplibrary.activities.BaseActivity;

public abstract class ViewUtils {
    private static final int animDuration = 500;
    public static final Resources resources = MainApplication.resources;
    public static final DisplayMetrics displayMetrics = MainApplication.displayMetrics;

    static {
        new AccelerateInterpolator();
    }

    public static float dpToPx(Context context, float dpUnit) {
        return context.getResources().getDisplayMetrics().density * dpUnit;
    }

    /**
     * The product is truncated toward zero: 10.3 dp at density 1.5 gives 15.45, returned as 15.
     */
    public static int dpToPxInt(Context context, float dpUnit) {
        return (int) (dpUnit * context.getResources().getDisplayMetrics().density);
    }

    public static void expandView(View view) {
        long targetHeightDp;
        view.measure(-1, -2);
        // the animation lasts one millisecond per dp of height
        targetHeightDp = (int) (((float) view.getMeasuredHeight()) / view.getContext().getResources().getDisplayMetrics().density);
        view.measure(-1, -2);
        int targetHeight = view.getMeasuredHeight();
        // The view starts 1 pixel tall and visible, so the animation grows it from almost nothing
        // to targetHeight.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        HeightAnimation heightAnimation = new HeightAnimation(view, targetHeight, 0);
        heightAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        // A view measured at 300 px with density 2.0 expands over 150 ms.
        heightAnimation.setDuration(targetHeightDp);
        view.startAnimation(heightAnimation);
    }

    public static void fadeView(View view, float fromAlpha, float toAlpha, int visibilityAfter, long delay) {
        String.format("fade: from(%f), to(%f)", fromAlpha, toAlpha);
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.setAnimation(null);
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphaAnimation.setDuration(animDuration);
        // Fill before and after hold the start alpha during the delay and the end alpha once it is
        // done, while the listener applies visibilityAfter at the end.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setFillBefore(true);
        alphaAnimation.setStartOffset(delay);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(view, visibilityAfter));
        view.startAnimation(alphaAnimation);
    }

    public static void hideKeyboardFor(View view) {
        if (view != null) {
            // The context is cast to Activity, so the view must belong to an activity; only
            // BaseActivity hosts hide the keyboard.
            Activity activity = (Activity) view.getContext();
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).hideKeyboard(view);
            }
        }
    }

    public static void toggleKeyboard(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }

    public static void rotateView(View view, float fromDegrees, float toDegrees, int duration) {
        if (view.getAnimation() != null) {
            view.getAnimation().cancel();
            view.clearAnimation();
        }
        // The pivot is the view's centre, taken from its current width and height, so the view
        // needs to be laid out first.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, ((float) view.getWidth()) * 0.5f, ((float) view.getHeight()) * 0.5f);
        // -1 keeps the animation's default duration.
        if (duration != -1) {
            rotateAnimation.setDuration((long) duration);
        }
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setFillBefore(true);
        view.startAnimation(rotateAnimation);
    }

    public static float pxToDp(Context context, float pxUnit) {
        return pxUnit / context.getResources().getDisplayMetrics().density;
    }

    public static float spToPx(Context context, float spUnit) {
        // scaledDensity includes the user's font scale, unlike the density used by dpToPx.
        return spUnit * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
