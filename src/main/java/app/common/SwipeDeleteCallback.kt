/*
 * Drives swipe-to-delete for the delivery address list. A finished swipe hands the row's address
 * to the adapter's listener. Each draw frame moves the row and, for a leftward drag, paints a red
 * strip and a tinted delete icon behind it. The dragged row is raised above its siblings'
 * elevation so it draws on top.
 */
package app.common

import eu.galdarex.bgrouplibrary.R
import address.AddressAdapter
import address.AddressViewHolder
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat as ColorUtils
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import recycler.BaseViewHolder
import recycler.ItemTouchCallback
import androidx.core.view.ViewCompat as ElevationHelper

/**
 * Swipe callback for the delivery address list that draws a red background and a delete icon
 * behind the swiped item.
 */
class SwipeDeleteCallback(activity: DeliveryAddressesActivity, val itemActions: AddressAdapter) : ItemTouchCallback() {

    /**
     * Loaded and tinted once in init; its intrinsic size decides where it is drawn.
     */
    val deleteIcon: Drawable
    val background: ColorDrawable

    init {

        cachedMaxScrollSpeed = -1

        // The !! makes the constructor throw if the drawable resource cannot be loaded.
        this.deleteIcon = ColorUtils.getDrawable(activity, R.drawable.ic_delete_default)!!.apply {
            setTint(ColorUtils.getColor(activity, R.color.md_primaryOpacity))
        }
        this.background = ColorDrawable(Color.RED)
    }

    /** A row swiped away asks, as its delete icon does, whether the address is to be deleted. */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // super runs first. The address then goes to onAddressSelected only for an
        // AddressViewHolder with a non-null address; other holders or a null listener do nothing.
        super.onSwiped(viewHolder, direction)
        (viewHolder as? AddressViewHolder)?.address?.let { itemActions.listener?.onAddressSelected(it) }
    }

    override fun onChildDraw(canvas: Canvas, recyclerView: RecyclerView, viewHolder: BaseViewHolder, dX: Float, dY: Float,
                             isCurrentlyActive: Boolean) {
        val view = viewHolder.itemView

        // ugly hack to make sure the swiped view is over all other paren views
        if (isCurrentlyActive && view.getTag(R.id.elevation) == null) {
            val originalElevation = ElevationHelper.getElevation(view)

            var maxElevation = 0f
            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)

                if (child != view) {
                    val elevation = ElevationHelper.getElevation(child)

                    if (elevation > maxElevation) {
                        maxElevation = elevation
                    }
                }
            }

            ElevationHelper.setElevation(view, maxElevation + 1)
            view.setTag(R.id.elevation, originalElevation)
        }


        // The row follows the finger directly on both axes.
        view.setTranslationX(dX)
        view.setTranslationY(dY)

        val background = background

        // Only a leftward drag (negative dX) gets a visible strip. It runs from 20 px left of the
        // row's moved right edge to its layout right edge; for example, right 1080 and dX -300
        // give left 760.
        if (dX < 0) {
            background.setBounds(view.right + dX.toInt() - 20, view.top, view.right, view.bottom)
        } else {
            background.setBounds(0, 0, 0, 0)
        }

        background.draw(canvas)


        // the icon is centered vertically and keeps the same distance to the right edge
        val itemHeight = view.height
        val intrinsicHeight = deleteIcon.intrinsicHeight

        // The right margin equals the top margin of the vertically centered icon. For example, a
        // 120 px row and a 48 px icon give 36 px padding and a top at view.top + 36.
        val horizontalPadding = (itemHeight - intrinsicHeight) / 2

        val leftErroredTop = view.top + (view.height - intrinsicHeight) / 2
        val leftErroredBottom = leftErroredTop + deleteIcon.intrinsicHeight


        // view.right ignores translation, so the icon keeps a fixed place while the row slides
        // away to uncover it. A rightward or zero drag gives both drawables empty bounds.
        if (dX < 0) {
            val leftErroredRight = view.right - horizontalPadding
            val leftErroredLeft = leftErroredRight - deleteIcon.intrinsicWidth

            deleteIcon.setBounds(leftErroredLeft, leftErroredTop, leftErroredRight, leftErroredBottom)

            background.setBounds(view.right + dX.toInt() - 20, view.top, view.right, view.bottom)
        } else {
            background.setBounds(0, 0, 0, 0)
            deleteIcon.setBounds(0, 0, 0, 0)
        }

        background.draw(canvas)
        // Drawn after the background so the icon appears on top of the red strip.
        deleteIcon.draw(canvas)
    }
}
