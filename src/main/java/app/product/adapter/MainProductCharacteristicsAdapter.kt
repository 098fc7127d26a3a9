/*
 * Shows main product characteristics as rows with a name and a level icon. getItemViewType tags
 * each MainCharacteristicItem with type 101, onCreateViewHolder inflates an option row for that
 * type, and onBindViewHolder fills it; every other item or holder goes to ListItemAdapter.
 */
package app.product.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import recycler.BaseViewHolder
import app.list.ListItemAdapter
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.databinding.LayoutServiceOptionRowBinding

class MainProductCharacteristicsAdapter : ListItemAdapter() {


    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is OptionViewHolder) {
            val item = items[position] as MainCharacteristicItem
            // The binding is made from the existing item view on each bind and stored on the
            // holder for later access.
            val binding = LayoutServiceOptionRowBinding.bind(holder.itemView)
            holder.viewBinding = binding
            binding.apply {
                name.text = item.characteristic.characteristicName
                // icon colour follows the characteristic's level 1..4
                icon.setImageResource(
                    when (item.characteristic.getNumericValue()) {
                        1 -> R.drawable.ic_heat_s1_green
                        2 -> R.drawable.ic_heat_s1_green_yellow
                        3 -> R.drawable.ic_heat_s1_yellow
                        4 -> R.drawable.ic_heat_s1_orange
                        else -> com.google.android.material.R.drawable.abc_ic_star_half_black_16dp
                    }
                )
            }

        } else {
            super.onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        return when (type) {
            // 101 has to match the value from getItemViewType, otherwise the row is handed to the
            // base adapter.
            101 -> OptionViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.layout_service_option_row, parent, false
                )
            )
            else -> super.onCreateViewHolder(parent, type)
        }
    }

    override fun onLoadFailed(caller: String) {
    }

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when (data) {
            is MainCharacteristicItem -> 101
            else -> super.getItemViewType(position)
        }
    }
}
