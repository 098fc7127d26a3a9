/*
 * A no-argument callable that, when invoked, toggles its option in the given adapter and row
 * holder through InvoiceFilterAdapter.toggleOption.
 */
package app.filter

import eu.galdarex.bgrouplibrary.data.order.Option

class FilterToggleAction(
    private val holder: InvoiceFilterAdapter,
    private val viewHolder: FilterViewHolder,
    private val option: Option,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Only an else branch exists, so every kind runs the same toggle.
        when (kind) {
            else -> {
                val adapter = holder
                val vh = viewHolder
                val selectedOption = option
                InvoiceFilterAdapter.toggleOption(adapter, vh, selectedOption)
            }
        }
    }
}
