package app.adapter

import eu.galdarex.bgrouplibrary.R

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * This class is used to look up one of the views of a selection row
 *
 * @param owner, instance of selectionRowHolder whose item view is searched
 * @param mode, integer value for mode
 */
class ListItemViewLookup(private val owner: SelectionRowHolder, private val mode: Int) : () -> View? {
    override fun invoke(): View? {
        // Modes 0 to 10 each pick one view. Any other value, including a negative one, falls
        // through to rigidLayout4. Modes 1, 5 and 9 return image views. Modes 2, 6 and 10 return
        // text views. The rest return view groups. The result is null when the id is not in the
        // row layout.
        return when (mode) {
        //For rigidLayout
            0 -> owner.itemView.findViewById<ViewGroup>(R.id.rigidLayout)
        //For checkBoxContainer
            1 -> owner.itemView.findViewById<AppCompatImageView>(R.id.checkBoxContainer)
        //For checkBox
            2 -> owner.itemView.findViewById<AppCompatTextView>(R.id.checkBox)
        //For rigidLayout2
            3 -> owner.itemView.findViewById<ViewGroup>(R.id.rigidLayout2)
        //For countLayout
            4 -> owner.itemView.findViewById<ViewGroup>(R.id.countLayout)
        //For countIcon
            5 -> owner.itemView.findViewById<AppCompatImageView>(R.id.countIcon)
        //For countLabel
            6 -> owner.itemView.findViewById<AppCompatTextView>(R.id.countLabel)
        //For countIndicator
            7 -> owner.itemView.findViewById<ViewGroup>(R.id.countIndicator)
        //For rigidLayout3
            8 -> owner.itemView.findViewById<ViewGroup>(R.id.rigidLayout3)
        //For checkContainer
            9 -> owner.itemView.findViewById<AppCompatImageView>(R.id.checkContainer)
        //For checkBox2
            10 -> owner.itemView.findViewById<AppCompatTextView>(R.id.checkBox2)
        //For rigidLayout4
            else -> owner.itemView.findViewById<ViewGroup>(R.id.rigidLayout4)
        }
    }
}
