package addressactions

import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity

/** Posted once an address was deleted: the delivery address list is loaded again from the server. */
class DeleteAddressRunner(private val activity: DeliveryAddressesActivity, kind: Int) : Runnable {
    override fun run() {
        activity.loadAddresses(true)
    }
}
