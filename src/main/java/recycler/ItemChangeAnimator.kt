package recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Animates row changes: the lists of changes still to start, and the holders whose change
 * animation runs.
 */
class ItemChangeAnimator {
    var changeDuration: Long = 250
    val pendingChangeLists = ArrayList<ArrayList<ChangeEntry>>()
    val runningChangeAnimations = ArrayList<RecyclerView.ViewHolder?>()
}
