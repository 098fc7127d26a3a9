/*
 * A ViewPager whose swiping can be switched off with setSwipable. While swipable is false, touch
 * interception and touch handling both return false, so the pager neither steals touches from
 * children nor consumes them.
 */
package eu.galdarex.bgrouplibrary.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BgroupViewPager extends ViewPager {
    public boolean swipable = true;

    public BgroupViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override // androidx.viewpager.widget.ViewPager, android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipable && super.onInterceptTouchEvent(event);
    }

    @Override // androidx.viewpager.widget.ViewPager, android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        return this.swipable && super.onTouchEvent(event);
    }

    public void setSwipable(boolean value) {
        this.swipable = value;
    }
}
