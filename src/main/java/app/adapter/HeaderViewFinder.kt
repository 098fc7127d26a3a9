/*
 * Looks up a text view in a SwitchesBinding holder's item view each time it is invoked: case 0
 * yields the header title, any other case the primary text.
 */
package app.adapter

import androidx.appcompat.widget.AppCompatTextView
import eu.galdarex.bgrouplibrary.R

class HeaderViewFinder(private val holder: SwitchesBinding, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> holder.itemView.findViewById<AppCompatTextView>(R.id.textHeaderTitle)
            else -> holder.itemView.findViewById<AppCompatTextView>(R.id.textPrimary)
        }
    }
}
