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
     * Intercepts only while the start or the end drawer is open. Otherwise it returns false so
     * children get the events.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isDrawerOpen(GravityCompat.START) || isDrawerOpen(GravityCompat.END))
            return super.onInterceptTouchEvent(ev)

        return false
    }

    /**
     * Once that condition holds, true is returned whatever super reports, so the gesture stays
     * with this layout.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isDrawerOpen(GravityCompat.START) && !isDrawerOpen(GravityCompat.END))
            return false
        super.onTouchEvent(ev)
        return true
    }
}
