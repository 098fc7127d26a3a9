/*
 * Shows selectable sales units as buttons in a grid of 1 to 3 columns, chosen from the first
 * unit's size. enqueueList keeps every unit in fullList and fills items with all of them, with all
 * of them plus an expander entry, or with only the first row ending in the expander; the
 * expander's holder later adds or removes the rest. Binding styles the selected unit, selects
 * position 0 when nothing is selected yet and reports that to the listener. spanSizeFor hands out
 * grid spans out of 12.
 */
package app.product.adapter

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.addresses.adapter.ActionClickListener
import app.list.ListItemAdapter
import app.list.ListItem
import recycler.BaseViewHolder
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.databinding.LayoutVariantExpanderBinding
import eu.galdarex.bgrouplibrary.databinding.LayoutVariantRowBinding

class MaterialUnitSelectionAdapter(listener: SelectionListener, collapsible: Boolean) : ListItemAdapter() {

    /**
     * Receives onSelectionChanged when binding selects the first unit by default.
     */
    val listener3: SelectionListener = listener

    val collapsible: Boolean = collapsible

    /**
     * Every unit from the last enqueueList call, without the added expander; items holds only the
     * entries on screen.
     */
    val fullList: MutableList<ListItem> = ArrayList()

    /**
     * ExpandButtonClickListener writes toggleExpanded's result here, and toggleExpanded reads it
     * back to choose between inserting the hidden units and removing them again.
     */
    var expanded: Boolean = false

    /**
     * Changed only through setSelectedUnit, so the refresh rule there applies to every change.
     */
    var selectedUnit: MaterialVariantOptionItem? = null
        private set

    /**
     * The expander test must stay first, because MaterialVariantOptionExpandItem extends
     * MaterialVariantOptionItem and the 112 branch would match it too.
     */
    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when (data) {
            is MaterialVariantOptionExpandItem -> 113
            is MaterialVariantOptionItem -> 112
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseViewHolder {
        super.onCreateViewHolder(parent, type)
        // Only 112 and 113 have a layout here, so an item that falls back to the base view type
        // makes this throw.
        return when (type) {
            112 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_variant_row, parent, false)
                MaterialVariantOptionViewHolder(
                    this, view
                )
            }
            113 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_variant_expander, parent, false)
                MaterialVariantExpandViewHolder(
                    this, view
                )
            }
            else -> throw IllegalArgumentException("Invalid button view provided")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is MaterialVariantOptionViewHolder -> {
                val item = items[position] as MaterialVariantOptionItem
                holder.unitItem = item
                val binding = LayoutVariantRowBinding.bind(holder.view)
                holder.itemMaterialUnitSelectionBinding = binding
                binding.apply {
                    val numUnits: Long = item.option.salesUnit
                    unitButton.text = numUnits.toString()
                    // bind the click listener
                    unitButton.setOnClickListener(
                        ActionClickListener(
                            holder,
                            18
                        )
                    )
                    // the first unit is selected when nothing is selected yet
                    if (holder.adapterPosition == 0 && holder.adapter.selectedUnit == null) {
                        // Nothing was selected before, so setSelectedUnit skips
                        // notifyDataSetChanged and this bind does not start a full refresh.
                        holder.adapter.setSelectedUnit(holder.unitItem)
                        val salesUnit = holder.unitItem
                        holder.adapter.listener3.onSelectionChanged(salesUnit, false)
                    }
                    if (holder.adapter.selectedUnit == holder.unitItem) {
                        // With fewer than two shown entries, the selected unit is drawn as a
                        // disabled grey label aligned to the end instead of a button.
                        if (holder.adapter.items.size < 2) {
                            unitButton.background =
                                ContextCompat.getDrawable(
                                    unitButton.context,
                                    R.color.gray_configurator_variant_background
                                )
                            unitButton.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                            unitButton.setTextColor(
                                ContextCompat.getColor(
                                    unitButton.context,
                                    R.color.white_hover
                                )
                            )
                            unitButton.isEnabled = false
                        } else {
                            unitButton.background =
                                ContextCompat.getDrawable(
                                    unitButton.context,
                                    R.drawable.button_variant_picker_selected_no_imgcircle
                                )
                            unitButton.gravity = Gravity.CENTER
                            unitButton.setTextColor(ContextCompat.getColor(unitButton.context, R.color.primary_button_state_on))
                            // A recycled button may come from the disabled single-entry branch, so
                            // enabling has to be restored here.
                            unitButton.isEnabled = true
                        }
                    } else {
                        unitButton.background = ContextCompat.getDrawable(
                            unitButton.context,
                            R.drawable.button_selector_token_green
                        )
                        unitButton.gravity = Gravity.CENTER
                        unitButton.setTextColor(ContextCompat.getColor(unitButton.context, R.color.white_hover))
                    }
                }
            }
            is MaterialVariantExpandViewHolder -> {
                val item = items[position] as MaterialVariantOptionExpandItem
                holder.unitItem = item
                val binding = LayoutVariantExpanderBinding.bind(holder.view)
                binding.apply {
                    val button = expandButton
                    // This mode 0 listener stays unless the collapsible branch below replaces it.
                    holder.view.setOnClickListener(ExpandButtonClickListener(holder, button, 0))
                    val selectedItem = holder.adapter.selectedUnit
                    // don't do the animation if we are collapsed and one of the first n visible row is selected
                    val displayList = holder.adapter.items as List<ListItem?>
                    // The collapsed first row shows columns minus one units before the expander,
                    // so an index above columns minus two lies past it. For example, with 3
                    // columns a selection at index 4 gives 4 > 1, and the expander is drawn open,
                    // grey and disabled so it cannot be clicked to collapse. A selection not found
                    // in items gives -1 and skips this branch.
                    if (selectedItem != null && displayList.indexOf(selectedItem) > columnCountFor(
                            displayList
                        ) - 2
                    ) {
                        button.rotation = 90f
                        button.isEnabled = false
                        holder.view.isClickable = false
                        holder.view.isEnabled = false
                        holder.view.setBackgroundResource(R.drawable.button_selector_token_grey)
                        button.backgroundTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.gray_configurator_variant_header))
                        button.imageTintList =
                            ColorStateList.valueOf(ContextCompat.getColor(button.context, R.color.gray_text))
                    } else if (holder.adapter.collapsible) {
                        // A recycled expander may still carry the disabled grey state from the
                        // branch above, so each setting is restored.
                        button.isEnabled = true
                        holder.view.isClickable = true
                        holder.view.isEnabled = true
                        holder.view.setBackgroundResource(R.drawable.button_selector_token_green)
                        button.backgroundTintList = null
                        button.imageTintList = null
                        holder.view.setOnClickListener(ExpandButtonClickListener(holder, button, 1))
                    }
                }
            }
            else -> {
                super.onBindViewHolder(holder, position)
            }
        }
    }

    override fun onLoadFailed(caller: String) {
    }

    override fun enqueueList(list: List<*>?) {
        val newItemList = list as List<ListItem>?
        if (collapsible) {
            setSelectedUnit(null)
        }
        items.clear()
        fullList.clear()

        if (ViewHelpers.isNotEmptyList(newItemList)) {
            val newData = ArrayList(newItemList!!)
            // The row width in units, taken from the first entry of the new list.
            val logicalRowCount: Int = columnCountFor(newData)
            // toggleExpanded recognises the expander by its EXPAND code and leaves it out when
            // inserting the hidden units.
            val expandItem2 =
                MaterialVariantOptionExpandItem(
                    MaterialVariantOption().apply { this.code = "EXPAND" })
            val selected = selectedUnit
            // a selected unit beyond the first row shows the whole list with the expander inside it
            if (!collapsible && (selected != null) && (newData.indexOf(selected) > columnCountFor(
                    newData
                ) - 2)
            ) {
                // Example: 3 columns, 6 units and a selection at index 4 give 4 > 1, so the
                // expander goes in at index 2 and items holds 7 entries while fullList keeps 6.
                newData.add(logicalRowCount - 1, expandItem2)
                items.addAll(newData)
                fullList.addAll(newItemList.toList())
            } else if (newData.size > logicalRowCount) {
                // only the first row is shown, its last place taken by the expander
                val subList = newData.subList(0, logicalRowCount - 1)
                // The copy is needed because subList is a view of newData. Example: 3 columns and
                // 5 units give items of two units plus the expander, while fullList keeps all
                // five.
                val innerList = ArrayList(subList)
                innerList.add(expandItem2)
                items.addAll(innerList)
                fullList.addAll(newItemList.toList())
            } else {
                // All units fit in one row, so no expander is added.
                items.addAll(newItemList)
                fullList.addAll(newItemList.toList())
            }
        }
    }

    // grid span of the item at position; the items of the last row share the full width of 12
    fun spanSizeFor(position: Int): Int {
        // Columns come from fullList, rows from items. Example: 3 columns, 5 shown items: padding
        // 1, paddedSize 6, positions 3 to 5 get span 6, the rest 4, so the last two items split
        // the width. Padding is below columns, so the divisor is at least 1.
        val columns = columnCountFor(fullList)
        // 12 divides evenly by every column count that columnCountFor returns.
        val defaultSpan = 12 / columns
        val size = items.size
        val padding = (columns - items.size % columns) % columns
        val paddedSize = size + padding
        // With a full last row padding is 0, so for example 6 items in 3 columns give span 4
        // everywhere.
        return if (paddedSize - columns <= position && position < paddedSize) 12 / (columns - padding) else defaultSpan
    }

    /**
     * The first selection, made while binding position 0, causes no refresh; any later change,
     * including a change back to null, rebinds the whole list.
     */
    fun setSelectedUnit(selectedUnit: MaterialVariantOptionItem?) {
        val wasEmpty = this.selectedUnit == null
        this.selectedUnit = selectedUnit
        if (!wasEmpty) {
            this.notifyDataSetChanged()
        }
    }

    companion object {
        // units per row, fewer for large sales units
        fun columnCountFor(newData: List<ListItem?>?): Int {
            // The first entry decides for the whole list; a null or empty list, or a first entry
            // of another type, makes this cast throw.
            val item = (if (newData != null) newData.firstOrNull() else null) as MaterialVariantOptionItem
            val numUnits: Long = item.option.salesUnit
            // Example: a sales unit of 2500 gives 2 columns, 10000 or more gives 1, and anything
            // below 1000 gives 3.
            return (if (numUnits >= 10000L) {
                1
            } else if (numUnits >= 1000L) {
                2
            } else {
                3
            })
        }
    }
}
