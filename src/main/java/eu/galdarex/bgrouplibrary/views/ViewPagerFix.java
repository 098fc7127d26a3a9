/*
 * Wraps ViewPager so that an IllegalArgumentException thrown while handling or intercepting a
 * touch event is caught and the event is reported as not handled.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerFix extends ViewPager {

	public ViewPagerFix(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException consumed) {
			// Returning false means the pager does not intercept, so the gesture keeps going to
			// its children.
			return false;
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException consumed) {

			// The exception is swallowed and the event reported as not handled.
			consumed.toString();

			return false;
		}
	}
}
