package shared

import app.ui4.ActionCallback
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect

/**
 * An action held until the user answers a permission request; [first] and [second] are what it
 * acts on. Kind 14: the availability view and its store list result, shown either way, since the
 * permission only decides whether the stores can be ordered by distance.
 */
class PendingAction(val kind: Int, val first: Any?, val second: Any?, val flag: Boolean) : ActionCallback {

    override fun onAccepted() = run()

    override fun onRejected() = run()

    private fun run() {
        if (kind == 14) {
            val availability = first as AvailabilityIncludingClickCollect
            val stores = (second as DataResult<*>).data as PointOfServiceList? ?: return
            availability.showPickupAddressFragment(availability.createPickupAddressFragment(stores, flag))
        }
    }
}
