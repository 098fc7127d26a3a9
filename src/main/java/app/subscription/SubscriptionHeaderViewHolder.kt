/*
 * Holder for the collapsible header row; the adapter must set mItem and viewBinding before any
 * click, as onClick reads both. Clicks on the row (registered in init) and on the toggle
 * (registered at bind) flip the item's expanded flag, then animate the layout open or shut and the
 * arrow to 90 or 0 degrees over 500 ms.
 */
package app.subscription

import android.view.View
import app.databinding.SubscriptionHeaderBinding
import recycler.BaseViewHolder
import app.view.util.ViewHelpers

class SubscriptionHeaderViewHolder(
    val adapter: SubscriptionAdapter,
    view: View,
) : BaseViewHolder(view), View.OnClickListener {
    lateinit var mItem: SubscriptionHeaderItem
    lateinit var viewBinding: SubscriptionHeaderBinding
    /** The adapter whose listeners this row's clicks reach (ClickDispatcher kind 1). */
    val callbacks: SubscriptionAdapter get() = adapter

    init {
        view.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Kept on the item, so a later bind draws the same state and arrow angle.
        mItem.expanded = !mItem.expanded
        val layout = this.binding.layout
        val animationDuration = 500L
        if (mItem.expanded) {
            ViewHelpers.expandView(layout, animationDuration)
        } else {
            ViewHelpers.collapseView(layout, animationDuration)
        }
        itemView.invalidate()
        val arrow = this.binding.arrow
        if (mItem.expanded) {
            ViewHelpers.animateRotation(arrow, 90f)
        } else {
            ViewHelpers.animateRotation(arrow, 0f)
        }
        itemView.invalidate()
    }

    val binding: SubscriptionHeaderBinding
        get() = viewBinding
}
