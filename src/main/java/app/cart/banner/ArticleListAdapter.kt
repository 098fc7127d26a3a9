package app.cart.banner

import eu.galdarex.bgrouplibrary.R
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import app.common.MainApplication
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import app.view.util.ViewHelpers.Companion.setVisibleOrGone
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import recycler.BaseViewHolder

/**
 * The order entry list of the cart and of a subscription: one CartEntryViewHolder row per entry,
 * reporting amount, comment, removal and pause to the entry listener.
 */
class ArticleListAdapter(
    context: Context?,
    company: SalesCompany?,
    var user: User?,
    val requestManager: RequestManager,
    itemListener: ItemListener?,
    var listener: CartEntryListener,
    val showStock: Boolean
) : ItemAdapter(context, itemListener) {

    var whichCart: SalesCompany? = company
    /** Observes the rows: the listener (a subscription's screen) until the cart hands on its view's owner. */
    var lifecycleOwner: LifecycleOwner? = listener as? LifecycleOwner
    var activity: CheckoutActivity? = null
    var cart: Cart? = null
    var department: Department? = null
    var replaceSuccessorExecutor: Observer<Any?>? = null
    var giftCampaignLayout: GiftCampaignLayout? = null
    var subscriptionMode = false
    var editable = true
    var removable = true

    var costCenterManagement: CostCenterManagement? = null

    /** The entries shown, in list order. */
    @Suppress("UNCHECKED_CAST")
    val dataSource: List<OrderEntry>
        get() = items as List<OrderEntry>

    fun setEntries(entries: List<OrderEntry>?) = setItems(entries)

    override fun createItemViewHolder(viewGroup: ViewGroup, i: Int): BaseItemViewHolder =
        CartEntryViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.cart_item, viewGroup, false),
            listener, !subscriptionMode, !subscriptionMode, subscriptionMode
        ).also {
            // rows read the signed-in user's cost center management from the client's live data
            @Suppress("UNCHECKED_CAST")
            it.liveData = MainApplication.restClient!!.costCenterLiveData as MutableLiveData<Any?>
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val entry = items[position] as OrderEntry
        val row = holder as CartEntryViewHolder
        val company = whichCart ?: return
        row.bindEntry(requestManager, company, entry, user, showStock)
        lifecycleOwner?.let {
            row.bindAvailability(entry, showStock, user, position, requestManager, it, company, null, editable)
        }
        setVisibleOrGone(row.deleteButton, editable && removable)
    }
}
