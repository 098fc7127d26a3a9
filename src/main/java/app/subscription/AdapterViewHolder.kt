/*
 * Holds one row's state for SubscriptionDetailsAdapter: its adapter, an article item assigned
 * after construction, and an optional binding and listener.
 */
package app.subscription

import android.view.View
import app.dispatch.ArticlesBinding
import recycler.BaseViewHolder
import app.addresses.adapter.ItemListener

class AdapterViewHolder(
    val adapter     : SubscriptionDetailsAdapter,
    itemView        : View
) : BaseViewHolder (itemView)
{
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mItem: SubscriptionDetailArticlesItem
    var binding      : ArticlesBinding? = null
    var listener     : ItemListener? = null
}
