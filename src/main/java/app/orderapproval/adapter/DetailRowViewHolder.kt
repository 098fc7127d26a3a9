/*
 * View holder whose root must be a LinearLayout. It exposes the label and value parts as
 * CutCornerImageTextBinding; each cast throws if the binding holds another type.
 */
package app.orderapproval.adapter

import android.content.Context
import android.widget.LinearLayout
import app.binding.CutCornerImageTextBinding
import app.callbacks2.BookmarkDaoHolder
import recycler.BaseViewHolder

class DetailRowViewHolder(daoHolder: BookmarkDaoHolder) : BaseViewHolder(daoHolder.root as LinearLayout?) {
    val context: Context = this.itemView.getContext()
    val labelView: CutCornerImageTextBinding = daoHolder.label as CutCornerImageTextBinding
    val valueView: CutCornerImageTextBinding = daoHolder.value as CutCornerImageTextBinding
}
