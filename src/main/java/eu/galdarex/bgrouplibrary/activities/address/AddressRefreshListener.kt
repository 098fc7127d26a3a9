package eu.galdarex.bgrouplibrary.activities.address

import android.content.DialogInterface
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.common.ActionCallback
import app.common.DialogResult

class AddressRefreshListener(private val activity: DeliveryAddressesActivity) : SwipeRefreshLayout.OnRefreshListener, ActionCallback,
    DialogInterface.OnDismissListener {

    override fun onAction(dialogResult: DialogResult) {
        // Only redraws the current items; nothing is reloaded.
        this.activity.adapter?.notifyDataSetChanged()
    }

    /** The information dialog about an address that cannot be deleted redraws the list when it closes. */
    override fun onDismiss(dialog: DialogInterface?) {
        this.activity.adapter?.notifyDataSetChanged()
    }

    override fun onRefresh() {
        // A pull to refresh always requests a forced reload.
        this.activity.loadAddresses(true)
    }

}
