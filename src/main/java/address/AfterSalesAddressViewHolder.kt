/*
 * Holds the views of one after-sales address row, inflated from the same layout as the regular
 * address row.
 */
package address

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import eu.galdarex.bgrouplibrary.R

import recycler.BaseViewHolder

class AfterSalesAddressViewHolder(val adapter: AddressAdapter, view: View) : BaseViewHolder(view) {

    val defaultLabel = view.findViewById<TextView>(R.id.tvAddressDefault)
    val companyName = view.findViewById<TextView>(R.id.tvCompanyName)
    val street = view.findViewById<TextView>(R.id.tvStreet)
    val postalCode = view.findViewById<TextView>(R.id.tvZipCode)
    val town = view.findViewById<TextView>(R.id.tvCity)

    /**
     * Uses the view under the delete-icon id. onBindViewHolder keeps it hidden.
     */
    val infoIcon = view.findViewById<ImageView>(R.id.ivAddressDelete)
    val editIcon = view.findViewById<ImageView>(R.id.ivAddressEdit)
    val badgeIcon = view.findViewById<ImageView>(R.id.ivRepairBadge)

}
