/*
 * Forwards touch events to one of several owners chosen by kind. Kind 0 reacts to the end of a
 * touch and kind 2 delegates to a fragment. Kind 1 decides whether a cut-corner button consumes a
 * press, and any other kind treats each finger lift as a tap on a TapTracker, timed against the
 * previous tap.
 */
package app.listeners

import android.view.MotionEvent
import android.view.View
import eu.galdarex.bgrouplibrary.fragments.DepartmentsFragment
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import eu.galdarex.bgrouplibrary.views.CutCornerViewProgressButton
import input.TapTracker

/** Handles touches for several owners; [kind] selects which one. */
class MultiTouchListener(val target: Any?, val kind: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            0 -> {

                val target = target as CartAmountButtonView
                // Lifting or cancelling the touch sets enabled to false. Returning false leaves
                // the event to the view's own handling.
                if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                    target.enabled = false
                }
                return false
            }
            1 -> {

                val button = target as CutCornerViewProgressButton
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val x = event.x
                    val y = event.y
                    // A press below the diagonal x = y that also lies within the corner view's
                    // height passes through. Example: with height 40, a press at x=10, y=30
                    // returns false, while one at x=30, y=10 is consumed.
                    if (x < button.cutCornerView.measuredHeight && x < y) {
                        return false
                    }
                }
                return true
            }
            2 -> {

                val fragment = target as DepartmentsFragment
                return fragment.onDepartmentTouched(view, event)
            }
            else -> {

                val tapTracker = target as TapTracker
                if (event.action == MotionEvent.ACTION_UP) {
                    // A negative delta occurs if the system clock moved backwards. Example: a lift
                    // 250 ms after the previous tap keeps pressed true through notifyTap, while
                    // one 400 ms later resets it to false first.
                    val delta = System.currentTimeMillis() - tapTracker.lastTapTime
                    // Taps more than 300 ms apart are not treated as a continued press.
                    if (delta < 0 || delta > 300L) {
                        tapTracker.pressed = false
                    }
                    tapTracker.notifyTap()
                    tapTracker.pressed = true
                    tapTracker.lastTapTime = System.currentTimeMillis()
                }
                return false
            }
        }
    }
}
