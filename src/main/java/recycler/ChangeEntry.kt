package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * A row change to animate: the old and new holder and where the old view moves from and to.
 */
class ChangeEntry(
    var oldHolder: RecyclerView.ViewHolder?,
    var newHolder: RecyclerView.ViewHolder?,
    val fromX: Int,
    val fromY: Int,
    val toX: Int,
    val toY: Int
)
