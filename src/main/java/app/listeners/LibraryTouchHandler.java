package app.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import app.popup.PopupAnchor;

/**
 * AppCompat's list popup touch interceptor, which the shrinker merged into TouchHandler as its
 * modes other than 0. It reads the popup's private handler and runnable, which no public API
 * reaches, and no job goes through it, so it stays out of the build.
 */
public final class LibraryTouchHandler implements View.OnTouchListener {
    public final Object target;

    public LibraryTouchHandler(Object target) {
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (0) {
            default:
                // A down inside a showing popup schedules hiding after 250 ms. An up cancels it,
                // so only a press held for 250 ms hides the popup.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    int x2 = (int) motionEvent.getX();
                    int y = (int) motionEvent.getY();
                    PopupAnchor anchor = (PopupAnchor) this.target;
                    PopupWindow popupWindow = anchor.popupWindow;
                    boolean z = true;
                    if (popupWindow == null || !popupWindow.isShowing() || x2 < 0 || x2 >= anchor.popupWindow.getWidth() || y < 0 || y >= anchor.popupWindow.getHeight()) {
                        z = false;
                    }
                    if (z) {
                        anchor.handler.postDelayed(anchor.hideRunnable, 250L);
                    }
                }
                Object obj = this.target;
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((PopupAnchor) obj).handler.removeCallbacks(((PopupAnchor) obj).hideRunnable);
                    return false;
                }
                // Never consumes the touch, so it still reaches the view.
                return false;
        }
    }
}
