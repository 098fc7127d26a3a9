package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * The animation of a swiped row: overridden when another gesture took over, ended when done.
 */
class SwipeAnimation(val viewHolder: RecyclerView.ViewHolder) {
    var overridden = false
    var ended = false
}
