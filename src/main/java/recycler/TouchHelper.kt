package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe handling of a list: the list it is attached to, the animations that bring rows back, and
 * the callback that hears of a swiped row.
 */
class TouchHelper(val callback: Any?) {
    var recyclerView: RecyclerView? = null
    val recoverAnimations = ArrayList<SwipeAnimation>()
}
