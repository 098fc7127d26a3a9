/*
 * Shows payment modes from the ItemAdapter's items in rows inflated from item_payment_mode.
 * isEmpty and selectedMode answer by scanning those items. createItemViewHolder builds a
 * PaymentModeViewHolder that looks up its three views once, and onBindViewHolder casts the holder
 * and the item back and copies name, description and selection into them. Both casts and
 * selectedMode assume that every item is a PaymentMode.
 */
package app.checkout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.payment.PaymentMode
import recycler.BaseViewHolder

/**
 * Lists the payment modes with their name and description; the selected one is marked, and a tap
 * goes to the listener.
 */
class PaymentModeAdapter(context: Context?, listener: ItemListener) : ItemAdapter(context, listener) {

    val isEmpty: Boolean
        get() = items.isEmpty()

    /** The mode marked as selected, or null. */
    val selectedMode: PaymentMode?
        get() = items.firstOrNull { (it as PaymentMode).isSelected } as PaymentMode?

    override fun createItemViewHolder(viewGroup: ViewGroup, i: Int): BaseItemViewHolder =
        PaymentModeViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_payment_mode, viewGroup, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val row = holder as PaymentModeViewHolder
        val mode = getItem(position) as PaymentMode
        row.nameView.text = mode.name
        row.descriptionView.text = mode.description
        // A null or empty description uses GONE rather than INVISIBLE, so the empty line takes no
        // space in the row.
        row.descriptionView.visibility = if (mode.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The check state is written on every bind, true or false, so a recycled row never keeps
        // an earlier row's mark.
        row.selectedView.isChecked = mode.isSelected
    }

    class PaymentModeViewHolder(view: View) : BaseItemViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.payment_mode_name)
        val descriptionView: TextView = view.findViewById(R.id.payment_mode_description)
        val selectedView: RadioButton = view.findViewById(R.id.payment_mode_selected)
    }
}
