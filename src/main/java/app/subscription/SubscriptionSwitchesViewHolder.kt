/*
 * View holder for the switches row; listeners read its two switches and toggle its save button.
 */
package app.subscription

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable

class SubscriptionSwitchesViewHolder(
    val adapter: SubscriptionDetailsAdapter,
    view: View
) : BaseViewHolder(view) {

    lateinit var mItem: SubscriptionSwitchesItem
    lateinit var tvTerms: TextViewLocalizable
    lateinit var switchTerms: SwitchCompat
    lateinit var switchMail: SwitchCompat
    /**
     * Type-0 checked-change listeners enable this only while their switch is checked.
     */
    lateinit var btnSave: SimpleProgressButton

}
