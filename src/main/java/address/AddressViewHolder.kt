/*
 * Holds the views of one address row and the Address bound to it. onBindViewHolder sets that
 * Address, and AddressClickListener reads it when a click arrives. The edit and delete icons get
 * their click listeners once, when the holder is built.
 */
package address

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.view.util.ViewHelpers

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.views.CutCornerView

import recycler.BaseViewHolder

class AddressViewHolder(val adapter: AddressAdapter, view: View) : BaseViewHolder(view) {

    val defaultLabel = view.findViewById<TextView>(R.id.tvAddressDefault)
    val companyName = view.findViewById<TextView>(R.id.tvCompanyName)
    val street = view.findViewById<TextView>(R.id.tvStreet)
    val postalCode = view.findViewById<TextView>(R.id.tvZipCode)
    val town = view.findViewById<TextView>(R.id.tvCity)
    val editIcon = view.findViewById<ImageView>(R.id.ivAddressEdit)
    val deleteIcon = view.findViewById<ImageView>(R.id.ivAddressDelete)

    /**
     * Null until the first bind. Clicks while it is null are ignored.
     */
    var address: Address? = null

    /**
     * Looked up on first access rather than in the constructor.
     */
    val cutCorner = ViewHelpers.createUnsafeLazy {
        view.findViewById<CutCornerView>(R.id.addressCutCorner3)
    }

    init {
        editIcon.setOnClickListener(AddressClickListener(adapter, this, 1))
        deleteIcon.setOnClickListener(AddressClickListener(adapter, this, 2))
    }

}
