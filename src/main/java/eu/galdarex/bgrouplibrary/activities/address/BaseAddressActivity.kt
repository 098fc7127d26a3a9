/*
 * Abstract base for the delivery-address list screens. onCreate calls the subclass's
 * loadAddresses(true) after the superclass setup. The adapter it creates reports back to this
 * activity, and address picks are routed to onAddressSelected for subclasses to override. Back
 * navigation reports RESULT_CANCELED. The list helpers build item ids suffixed with the concrete
 * class name, so rows from different screens stay distinct.
 */
package eu.galdarex.bgrouplibrary.activities.address

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.dispatch.ViewStringHelpers

import addressactions.AddressListener

import android.os.Bundle
import android.view.Menu

import androidx.lifecycle.LifecycleOwner

import eu.galdarex.bgrouplibrary.data.user.Address

import java.util.ArrayList

import address.AlwaysEnabledItem
import address.SameDayDeliveryAdapter

import app.list.SpacerItem
import app.list.DividerItem
import app.list.AdapterHost

import app.offers.OfferListActivity
import app.cart.CartScreenViewModel
import filter.FilterFactory
import app.ui4.ItemAdapter

import eu.galdarex.bgrouplibrary.activities.BaseActivity

abstract class BaseAddressActivity : OfferListActivity(), AdapterHost, AddressListener {
    abstract fun getDeliveryMode(): Int

    abstract fun loadAddresses(isActivateUi: Boolean)
    // The screen's view model, filled from the intent's same-day delivery extras.
    @JvmField val lazyPresenter: Lazy<CartScreenViewModel> = lazy { FilterFactory(this, 17).invoke() as CartScreenViewModel }

    /**
     * Removal events are ignored on every address screen, and subclasses cannot change that.
     */
    final override fun onAddressRemoved(address: Address?) {}
    open fun onAddressSelected(address: Address?) {}


    final override fun getLifecycleOwner(): LifecycleOwner {
        return this
    }

    final override fun getHostActivity(): BaseActivity = this

    final override fun createPresenter(): ItemAdapter {
        val adapter = SameDayDeliveryAdapter(this)
        // The adapter is told whether this is the depot screen, which holds only for
        // DepotDeliveryAddressesActivity unless a subclass overrides isDepotScreen.
        adapter.isAddressActivity = isDepotScreen
        adapter.addressCallback = this
        adapter.articleCallback = this
        return adapter
    }

    override fun getScreenTitle(): String =
        LocalizationManager.localize("same_day_delivery_screen_title").toString()

    final override fun onAddressPicked(address: Address) {
        onAddressSelected(address)
    }

    /**
     * The error dialog code is the subclass's delivery mode.
     */
    final override fun getErrorDialogCode(): Int = getDeliveryMode()

    final override fun loadData() {}

    fun addPlaceholderItem(dataList: ArrayList<Any?>) {
        // The id is "-1_" plus the class name, for example "-1_DeliveryAddressesActivity".
        dataList.add(DividerItem("-1_" + this::class.java.simpleName))
    }

    fun addIndexedItem(id: Int, dataList: ArrayList<Any?>) {
        // For id 3 in DeliveryAddressesActivity, the id becomes "3_DeliveryAddressesActivity".
        dataList.add(SpacerItem(id.toString() + "_" + this::class.java.simpleName))
    }


    fun createDefaultItem(
        businessBPAddressId: String?, businessBPAddressShortText: String?
    ): AlwaysEnabledItem {
        // Null id or text becomes an empty string; the item's own id is always "-1".
        return AlwaysEnabledItem("-1", businessBPAddressId ?: "", businessBPAddressShortText?: "", false)
    }


    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returns true without inflating anything, so no menu items appear.
        return true
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives the
        // cancellation.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    final override fun getContainerId(): Int =
         R.id.content

    open val isDepotScreen: Boolean
        get() = this is DepotDeliveryAddressesActivity

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadAddresses(isActivateUi = true)
    }
    final override fun getLayoutId() = R.layout.activity_delivery_address_list
}
