/*
 * Shows delivery addresses for checkout: createItemViewHolder inflates a row, and onBindViewHolder
 * writes the company and formatted address and compares each item with the fragment's
 * mSelectedAddress to place the mark. The selection is read at bind time, so after it changes the
 * rows must be bound again to move the mark.
 */
package app.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.fragments.checkout.EditShippingAddressFragment
import recycler.BaseViewHolder

/**
 * Lists the delivery addresses to choose from: company and address, and a mark on the one the
 * fragment has selected; a tap goes to the listener.
 */
class AddressListAdapter(
    private val fragment: EditShippingAddressFragment,
    context: Context?,
    listener: ItemListener
) : ItemAdapter(context, listener) {

    /**
     * The parent is passed only for layout params; the row is not attached here.
     */
    override fun createItemViewHolder(viewGroup: ViewGroup, i: Int): BaseItemViewHolder =
        AddressViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_checkout_address, viewGroup, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val row = holder as AddressViewHolder
        // Throws if the item is null or not an Address.
        val address = getItem(position) as Address
        row.companyView.text = address.companyName
        row.addressView.text = address.formattedAddress
        // Compared with equals; INVISIBLE keeps the mark's space, so the text lines up on every
        // row.
        row.selectedView.visibility = if (address == fragment.mSelectedAddress) View.VISIBLE else View.INVISIBLE
    }

    class AddressViewHolder(view: View) : BaseItemViewHolder(view) {
        val companyView: TextView = view.findViewById(R.id.checkout_address_company)
        val addressView: TextView = view.findViewById(R.id.checkout_address_text)
        val selectedView: ImageView = view.findViewById(R.id.checkout_address_selected)
    }
}
