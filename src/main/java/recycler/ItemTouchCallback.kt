package recycler

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the app's swipe callbacks: rows swipe to the left and are not dragged; a subclass draws
 * the swiped row.
 */
abstract class ItemTouchCallback : ItemTouchHelper.Callback() {

    /** The largest scroll step while a row is dragged past the list's edge; -1 until measured. */
    var cachedMaxScrollSpeed = -1

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(0, ItemTouchHelper.LEFT)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        viewHolder.bindingAdapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
    }

    abstract fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: BaseViewHolder, dX: Float, dY: Float,
                             isCurrentlyActive: Boolean)

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {
        onChildDraw(canvas, recyclerView, viewHolder as BaseViewHolder, dX, dY, isCurrentlyActive)
    }
}
