/*
 * Holds the approval row's submit and save buttons, which are found once when the holder is
 * created. It also holds a loader view that is looked up only on first access.
 */
package app.orderapproval.adapter

import android.view.View
import recycler.BaseViewHolder
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton

class ApprovalButtonViewHolder(val holder: OrderDetailApprovalAdapter, view: View) : BaseViewHolder(view) {

    val submitButton: SimpleProgressButton = view.findViewById(R.id.submitButton)
    val saveButton: SimpleProgressButton = view.findViewById(R.id.saveButton)
    val lazyView = createUnsafeLazy { itemView.findViewById<View>(R.id.lazyViewLoader) }
}
