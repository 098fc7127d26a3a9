/*
 * Shows an address list in three kinds of RecyclerView rows: editable address rows, after-sales
 * address rows and a progress-button row. getItemViewType maps each item class to a type number,
 * onCreateViewHolder inflates the holder for that number, and onBindViewHolder fills it from the
 * item at the same position. Any other type goes to ListItemAdapter. Clicks reach callers through
 * the listener field, which AddressClickListener reads, or through ClickDispatcher for after-sales
 * rows. onLoadFailed passes the id it gets to listener.onTextChanged.
 */
package address

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.list.ListItemAdapter
import eu.galdarex.bgrouplibrary.data.user.Address
import app.list.ProgressButtonViewHolder
import app.subscription.ClickDispatcher
import app.view.util.ViewHelpers


import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

import recycler.BaseViewHolder

class AddressAdapter : ListItemAdapter() {

    /**
     * Gets edit, delete and row clicks through AddressClickListener. While it is null, those
     * clicks and onLoadFailed do nothing.
     */
    var listener: AddressListener? = null
    var onAddressSelected: ((Address) -> Unit)? = null

    // 401: address item, 402: after-sales address item, 213: progress button
    override fun getItemViewType(position: Int): Int {

        val item = items[position]
        // These numbers must match the cases in onCreateViewHolder. Other items keep the type the
        // base adapter gives them.
        return if (item is AddressItem) 401
        else if (item is AfterSalesAddressItem) 402
        else super.getItemViewType(position)

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is AddressViewHolder) {

            // The cast relies on getItemViewType having returned 401 only for an AddressItem at
            // this position.
            val address = items[position] as AddressItem
            val item = address.address
            holder.address = item

            val defaultTxt = LocalizationManager.localize("delivery_address_administration_default").toString()

            holder.defaultLabel.text = defaultTxt
            holder.defaultLabel.visibility = if (address.visible) View.VISIBLE else View.GONE
            holder.companyName.text = item.companyName
            holder.street.text = item.street
            holder.postalCode.text = item.postalCode
            holder.town.text = item.town

            // The first row cuts its top-right corner. A row cuts bottom-left only when the next
            // row is the progress button (type 213). For example, with 3 items where item 2 is the
            // button, row 1 gets bottomLeft true and row 0 gets false.
            holder.cutCorner.value.topRight = holder.adapterPosition == 0
            holder.cutCorner.value.bottomLeft = (holder.adapterPosition + 1 < items.size &&
                    holder.adapter.getItemViewType(holder.adapterPosition + 1) == 213)

            // Hides both icons and removes the edit listener set in the holder's init. The delete
            // icon keeps its listener but stays hidden.
            ViewHelpers.setGone(holder.editIcon)
            ViewHelpers.setGone(holder.deleteIcon)
            holder.editIcon.setOnClickListener(null)

            // Non-editable rows clear the listener, so a recycled holder does not keep a click
            // handler from an earlier row.
            if (address.editable) {
                holder.itemView.setOnClickListener(AddressClickListener(holder, holder.adapter))
            } else {
                holder.itemView.setOnClickListener(null)
            }

        } else if (holder is AfterSalesAddressViewHolder) {

            val address = items[position] as AfterSalesAddressItem
            val defaultText = LocalizationManager.localize("delivery_address_administration_default").toString()

            holder.defaultLabel.text = defaultText
            // The default label is always hidden here. The item's visible flag drives the badge
            // icon instead.
            holder.defaultLabel.visibility = View.GONE

            val item = address.address
            holder.companyName.text = item.companyName
            holder.street.text = item.street
            holder.postalCode.text = item.postalCode
            holder.town.text = item.town

            holder.badgeIcon.visibility = if (address.visible) View.VISIBLE else View.GONE

            ViewHelpers.setGone(holder.editIcon)
            ViewHelpers.setGone(holder.infoIcon)
            holder.editIcon.setOnClickListener(null)

            holder.itemView.setOnClickListener(ClickDispatcher(29, holder.adapter, address))

        } else super.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            213 -> ProgressButtonViewHolder(this, LayoutInflater.from(viewGroup.context).inflate(R.layout.item_progress_button, viewGroup, false))
            401 -> AddressViewHolder(this, LayoutInflater.from(viewGroup.context).inflate(R.layout.item_address_new, viewGroup, false))
            402 -> AfterSalesAddressViewHolder(this, LayoutInflater.from(viewGroup.context).inflate(R.layout.item_address_new, viewGroup, false))
            else -> super.onCreateViewHolder(viewGroup, viewType)
        }
    }

    override fun onLoadFailed(nextId: String) {
        listener?.onTextChanged(nextId)
    }
}
