/*
 * Shows a list that mixes license-type headers and library entries, choosing a row layout for each
 * item class and passing any other item to the base adapter. getItemViewType maps the item's class
 * to one of two private view-type codes. onCreateViewHolder turns each code into the matching
 * holder and layout. onBindViewHolder then fills that holder by casting the item at the same
 * position, so all three methods must keep the same class-to-code pairing.
 */
package app.licenses

import app.list.AdapterHost
import app.list.ListItemAdapter
import android.view.ViewGroup
import recycler.BaseViewHolder
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.licences.Library
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * Lists [LibraryItem] and [LicensesItem] entries.
 */
class LicensesAdapter(
    activity: AdapterHost
) : ListItemAdapter(activity) {

    override fun getItemViewType(position: Int): Int {
        // Items that are neither LibraryItem nor LicensesItem get the base adapter's type, so the
        // base class creates and binds those rows.
        return if (items[position] is LibraryItem) {
            LIBRARIES_TYPE_ITEM_LIBRARY
        } else if (items[position] is LicensesItem) {
            LIBRARIES_TYPE_ITEM_LICENSE
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            LIBRARIES_TYPE_ITEM_LIBRARY -> {
                val itemView = AppUtils.getLayoutInflater(parent.context).inflate(R.layout.uml_license_item, parent, false)
                LibraryViewHolder(itemView)
            }
            LIBRARIES_TYPE_ITEM_LICENSE -> {
                val itemView = AppUtils.getLayoutInflater(parent.context).inflate(R.layout.uml_license_type_item, parent, false)
                LicensesItemViewHolder(itemView)
            }
            else -> {
                super.onCreateViewHolder(parent, viewType)
            }
        }
    }

    override fun onLoadFailed(error: String?) {
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is LibraryViewHolder) {
            // The cast holds because only LibraryItem positions get the library view type and
            // therefore a LibraryViewHolder.
            val libraryItem: LibraryItem = items[position] as LibraryItem
            val library: Library? = libraryItem.library

            // When library is null, both texts are set to null, which shows an empty field.
            holder.nameView.value.text = library?.libraryName
            holder.licenseView.value.text = library?.license

            holder.legalLicenceLabel.value.text =
                LocalizationManager.localize("legal_information_licence").toString() + ":"

            holder.legalComponentLabel.value.text =
                LocalizationManager.localize("legal_information_component").toString() + ":"
        } else if (holder is LicensesItemViewHolder) {
            val licensesItem: LicensesItem = items[position] as LicensesItem

            holder.typeView.value.text = licensesItem.name
        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    companion object {

        private const val LIBRARIES_TYPE_ITEM_LIBRARY = 11
        private const val LIBRARIES_TYPE_ITEM_LICENSE = 12
    }
}
