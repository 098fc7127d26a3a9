/*
 * A holder for the order footer. The documents button is looked up when the holder is created. The
 * submit, return, complaint and repair views are looked up only when their value is first read.
 */
package app.orderapproval.adapter

import android.view.View
import android.widget.TextView
import recycler.BaseViewHolder
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.localization.ImageButtonLocalizable
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton

class FooterViewHolder(view: View) : BaseViewHolder(view) {

    val submitButton = createUnsafeLazy { view.findViewById<SimpleProgressButton>(R.id.submitButton) }
    /**
     * The adapter styles this button as the underlined order number and binds it to the bookmark
     * action.
     */
    val detailButton: ImageButtonLocalizable = view.findViewById(R.id.documentsButton)
    val returnButton = createUnsafeLazy { view.findViewById<TextView>(R.id.buttonReturn) }
    val complaintButton = createUnsafeLazy { view.findViewById<TextView>(R.id.buttonComplaint) }
    val repairButton = createUnsafeLazy { view.findViewById<TextView>(R.id.buttonRepair) }
}
