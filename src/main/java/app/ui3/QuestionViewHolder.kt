/*
 * Looks up a question row's title, step and description text views once at construction, so
 * FactFinderAdviceStepAdapter only sets their text when binding.
 */
package app.ui3

import android.view.View
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import recycler.BaseViewHolder

class QuestionViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val titleView: TextView
    val stepView: TextView
    val descriptionView: TextView

    init {
        titleView = itemView.findViewById(R.id.question_title)
        stepView = itemView.findViewById(R.id.question_step)
        descriptionView = itemView.findViewById(R.id.description)
    }
}
