package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Handles touch events only while the start or end drawer is open.
 */
class SearchDrawerLayout : DrawerLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Intercepts only when f(...) is non-null and q holds for the start or the end gravity.
     * Otherwise it returns false so children get the events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (((f(GravityCompat.START) != null && q(f(GravityCompat.START))) || (f(
                GravityCompat.END
            ) != null && q(f(GravityCompat.END)))))
            return super.onInterceptTouchEvent(ev)

        return false
    }

    /**
     * Once that condition holds, true is returned whatever super reports, so the gesture stays
     * with this layout.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if ((f(GravityCompat.START) == null || !q(f(GravityCompat.START))) && (f(GravityCompat.END) == null || !q(f(GravityCompat.END))))
            return false
        super.onTouchEvent(ev)
        return true
    }
}
