/*
 * Reuses the same-day delivery address row holder and only changes which screen its intent opens:
 * the depot delivery addresses screen.
 */
package app.addresses.adapter

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import eu.galdarex.bgrouplibrary.activities.address.DepotDeliveryAddressesActivity

class DepotDeliveryAddressesHolder(itemView: View) : SameDayDeliveryAddressesHolder(itemView) {

    override fun createIntent(context: Context): Intent {
        return Intent(
            context,
            DepotDeliveryAddressesActivity::class.java
        ).apply {
            // Sets an explicit component with the app's own package and the class path under
            // LIBRARY_PACKAGE. This replaces the component the constructor built from the class.
            component = ComponentName(
                context.packageName,
                "${DepotDeliveryAddressesActivity.LIBRARY_PACKAGE}.activities.address.DepotDeliveryAddressesActivity"
            )
        }
    }
}
