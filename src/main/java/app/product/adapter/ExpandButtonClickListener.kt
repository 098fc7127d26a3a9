/*
 * Handles a click on the expander row of the unit grid by asking its holder to show or hide the
 * remaining units.
 */
package app.product.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageButton

class ExpandButtonClickListener : View.OnClickListener {

    private val rowHolder: MaterialVariantExpandViewHolder

    private val expandButton: AppCompatImageButton

    private val mode: Int

    constructor(rowHolder: MaterialVariantExpandViewHolder, expandButton: AppCompatImageButton, mode: Int) {
        this.rowHolder = rowHolder
        this.expandButton = expandButton
        this.mode = mode
    }

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val expanded = rowHolder.toggleExpanded(this.expandButton)
                // Storing the returned state matters, because toggleExpanded reads
                // adapter.expanded to decide whether the next click expands or collapses.
                rowHolder.adapter.expanded = expanded
            }
            else -> {
                val expanded = rowHolder.toggleExpanded(this.expandButton)
                rowHolder.adapter.expanded = expanded
            }
        }
    }
}
