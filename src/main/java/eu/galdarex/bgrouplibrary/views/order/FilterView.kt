/*
 * A filter bar that stays empty until setupViews inflates its layout, binds it and wires its
 * controls. Taps on the start-date text and the type-value text go to the state listener as
 * actions 0 and 1. Search input goes to a DispatchingCallback, and the decline icon reports to the
 * action listener. setFilterValue and setQueryHint go through the binding, so they must not run
 * before setupViews.
 */
package eu.galdarex.bgrouplibrary.views.order

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import eu.galdarex.bgrouplibrary.databinding.BgroupFilterViewBinding
import app.handlers.DispatchAction
import app.handlers.FilterValueType
import app.handlers.OnClickDispatcher
import app.handlers.PickerActionListener
import app.handlers.PickerStateListener
import app.ui3.DispatchingCallback
import app.view.util.getLayoutInflater
import app.view.util.setOnClickAction
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.BgroupSearchView
import eu.galdarex.bgrouplibrary.views.TextViewFont

class FilterView(context: Context?, attrs: AttributeSet?): RelativeLayout(context, attrs) {

    /**
     * This is lateinit and is set only by setupViews, so reading it earlier throws.
     */
    internal lateinit var ord: BgroupFilterViewBinding
    lateinit var declineButton: AppCompatImageView

    fun setupViews(
            actionListener: PickerActionListener,
            stateListener: PickerStateListener) {

        // Passing this as the parent with attachToRoot false keeps the XML root's layout params
        // before addView. Each further call adds another copy and rebinds ord to it.
        val view = getLayoutInflater().inflate(R.layout.bgroup_filter_view, this, false)
        addView(view)
        ord = BgroupFilterViewBinding.bind(view)

        // set action listeners on date and value text views
        (ord.filterStartDateText as TextViewFont).setOnClickAction(DispatchAction(stateListener, 0))
        (ord.filterTypeValueText as TextViewFont).setOnClickAction(DispatchAction(stateListener, 1))

        // set query hint and callbacks on search view
        val hint = LocalizationManager.localize("order_history_search_text")
        (ord.filterSearch as BgroupSearchView).queryHint = hint.text

        (ord.filterSearch as BgroupSearchView).setOnQueryTextListener(
                DispatchingCallback(this, stateListener)
        )

        // Exposed publicly and set only by setupViews.
        declineButton = ord.filterBarDecline as AppCompatImageView
        declineButton.setOnClickListener(OnClickDispatcher(actionListener))

    }

    /**
     * Any type other than DATE, including null, writes the type-value text.
     */
    fun setFilterValue(text: String?, valueType: FilterValueType?) {
        if (valueType == FilterValueType.DATE) {
            (ord.filterStartDateText as TextViewFont).text = text
        } else {
            (ord.filterTypeValueText as TextViewFont).text = text
        }
    }

    fun setQueryHint(hintText: String) {
        (ord.filterSearch as BgroupSearchView).queryHint = hintText
    }
}
