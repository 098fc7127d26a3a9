package eu.galdarex.bgrouplibrary.activities.address

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.common.ActionCallback
import app.common.DialogResult

class AddressRefreshListener(private val activity: DeliveryAddressesActivity) : SwipeRefreshLayout.OnRefreshListener, ActionCallback {

    override fun onAction(dialogResult: DialogResult) {
        // Only redraws the current items; nothing is reloaded.
        this.activity.adapter?.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // A pull to refresh always requests a forced reload.
        this.activity.loadAddresses(true)
    }

}
