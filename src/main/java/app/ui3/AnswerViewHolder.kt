/*
 * Holds an answer row's thumbnail and headline views. The click listener reads the bound answer at
 * click time, so rebinding changes what is reported, and an unbound row or a missing handler
 * ignores clicks.
 */
package app.ui3

import android.view.View
import android.widget.TextView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import recycler.BaseViewHolder

class AnswerViewHolder(view: View, val answerListener: AnswerSelectedHandler?) : BaseViewHolder(view) {
    val thumbnail: ThumbnailView
    val headlineView: TextView

    var answer: AnswerItem? = null

    init {
        thumbnail = view.findViewById(R.id.image_view)
        headlineView = view.findViewById(R.id.text_view_description)
        view.setOnClickListener { answer?.let { answerListener?.invoke(it.answer) } }
    }
}
