/*
 * Row holder for a complaint entry. Its click handler reads the bound ComplaintItem's complaint
 * number and gets the OrderDetailHolder stored as the adapter's tag. From that holder's activity
 * it builds an intent with BundleUtils.createIntent and starts it with a transition.
 */
package app.checkout2

import app.dispatch.ArticlesBinding
import android.view.View
import app.adapter.MultiTypeAdapter
import app.address.adapter.OrderDetailHolder
import app.cart.helpers.BundleUtils
import recycler.BaseViewHolder

/**
 * Holds order entry complaint details and opens the complaint when clicked.
 */
internal class ComplaintViewHolder(
    val adapter: MultiTypeAdapter,
    itemView: View
) : BaseViewHolder(itemView), View.OnClickListener {
    lateinit var mItem: ComplaintItem
    var actionButton: ArticlesBinding? = null

    override fun onClick(v: View?) {
        val number = mItem.data.complaintNumber
        if (number.isNullOrBlank()) return
        // With a null tag nothing opens. mItem must be bound before any click, because it is
        // lateinit.
        val holder = adapter.tag as OrderDetailHolder?
        holder?.let {
            val intent = BundleUtils.createIntent(it.activity, number)
            it.activity.startActivityWithTransition(intent)
        }
    }
}
