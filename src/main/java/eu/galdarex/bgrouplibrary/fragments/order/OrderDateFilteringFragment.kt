/*
 * Date-range filter for the order history. It adds its own layout into the base filter's
 * container, loads the stored pair of dates, shows them as formatted text and lets the user change
 * each one with its own picker. initData must run before initUi, because initUi reads the two
 * lateinit dates. A pick updates only the in-memory date and its text field. The pair is written
 * back to storage when the filter closes through either onClose or onFilterClosed.
 */
package eu.galdarex.bgrouplibrary.fragments.order

import android.os.Bundle
import android.support.v4.media.session.ColumnIndexUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OrderDateFilteringBinding
import app.handlers.DateSelectionListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import app.view.util.setInvisible as invisible
import app.view.util.setBackgroundDrawableRes
import app.view.util.setVisible as visible
import filter.HierarchyFilterItem

class OrderDateFilteringFragment : OrderFilteringFragment() {

    /**
     * Bound to the inflated date layout in onCreateView. Because it is lateinit, reading it before
     * then throws.
     */
    lateinit var orderDateFilteringBinding: OrderDateFilteringBinding

    /**
     * The two dates are loaded by initData and replaced by each picker callback. The first belongs
     * to the first picker, the second to the one labelled "to".
     */
    lateinit var firstDatePickerData: BgroupDatePickerData
    lateinit var secondDatePickerData: BgroupDatePickerData

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class builds the outer frame and sets binding, whose filterContainer receives
        // this layout.
        val filterBaseRoot = super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.order_date_filtering, container, false)
        orderDateFilteringBinding = OrderDateFilteringBinding.bind(rootView)

        binding.filterContainer.addView(rootView)

        initData()
        initUi()

        return filterBaseRoot
    }

    /**
     * Reads both dates from storage in one call. The pair's first and second feed the first and
     * second pickers.
     */
    private fun deliverDatePickerData(): Pair<BgroupDatePickerData, BgroupDatePickerData> =
        storage.loadDatePickerData(requireContext())

    /**
     * Each date is written under its own key, so saving one never overwrites the other.
     */
    open fun saveData() {
        store(firstDatePickerData, "pref.datepicker.first")
        store(secondDatePickerData, "pref.datepicker.second")
    }

    /**
     * A null date is skipped and nothing is written for that name.
     */
    private fun store(datePickerData: BgroupDatePickerData?, name: String) {
        datePickerData?.let {
            storage.storeDatePickerData(
                requireContext(),
                datePickerData,
                name
            )
        }
    }

    /**
     * Both close paths save first, so dates picked before either kind of close are kept.
     */
    override fun onClose() {
        saveData()
        super.onClose()
    }

    override fun onFilterClosed() {
        saveData()
        super.onFilterClosed()
    }

    override fun initData() {
        super.initData()

        val pickerDataPair = deliverDatePickerData()

        firstDatePickerData = pickerDataPair.first
        secondDatePickerData = pickerDataPair.second
    }

    open fun initUi() {
        orderDateFilteringBinding.title.text =
            LocalizationManager.localize("order_history_filter_date_title")
                .text
        orderDateFilteringBinding.toLabel.text =
            LocalizationManager.localize("order_history_filter_date_to")
                .text

        // The fields start with the stored dates, each formatted from its toString form using the
        // current context.
        orderDateFilteringBinding.firstDateValue.setText(
            ColumnIndexUtils.formatDate(requireContext(), firstDatePickerData.toString())
        )
        orderDateFilteringBinding.secondDateValue.setText(
            ColumnIndexUtils.formatDate(requireContext(), secondDatePickerData.toString())
        )

        // Each picker writes its result to its own date and text field.
        orderDateFilteringBinding.firstDatePicker.setDatePickerData(
            firstDatePickerData,
            DateSelectionListener {
                firstDatePickerData = it
                orderDateFilteringBinding.firstDateValue.setText(
                    ColumnIndexUtils.formatDate(requireContext(), it.toString())
                )
            }
        )

        orderDateFilteringBinding.secondDatePicker.setDatePickerData(
            secondDatePickerData,
            DateSelectionListener {
                secondDatePickerData = it
                orderDateFilteringBinding.secondDateValue.setText(
                    ColumnIndexUtils.formatDate(requireContext(), it.toString())
                )
            }
        )

        // The first picker starts shown, and the call at the end highlights its field. The second
        // picker is not touched until its field is tapped.
        orderDateFilteringBinding.firstDatePicker.visible()
        orderDateFilteringBinding.firstDateValue.setOnClickListener {
            // show the first picker and highlight its field
            orderDateFilteringBinding.firstDatePicker.visible()
            val firstActive = orderDateFilteringBinding.firstDateValue
            val secondInactive = orderDateFilteringBinding.secondDateValue
            // The tapped field gets the active shape and the other gets the inactive one, so only
            // one field looks selected.
            adjustBorderThickness(firstActive, secondInactive)

            orderDateFilteringBinding.secondDatePicker.invisible()
        }
        orderDateFilteringBinding.secondDateValue.setOnClickListener {
            // show the second picker and highlight its field
            orderDateFilteringBinding.secondDatePicker.visible()
            val secondActive = orderDateFilteringBinding.secondDateValue
            val firstInactive = orderDateFilteringBinding.firstDateValue
            adjustBorderThickness(secondActive, firstInactive)

            orderDateFilteringBinding.firstDatePicker.invisible()
        }

        adjustBorderThickness(
            orderDateFilteringBinding.firstDateValue,
            orderDateFilteringBinding.secondDateValue
        )
    }

    override fun onNameFilter(filter: String?) {
        //order date filtering support nothing to filter
    }

    override fun fireSelection(item: HierarchyFilterItem?) {
        //nothing to do
    }

    /**
     * Only swaps background drawables. Showing and hiding the pickers is left to the callers.
     */
    private fun adjustBorderThickness(enlargedView: View, reducedView: View) {
        enlargedView.setBackgroundDrawableRes(R.drawable.shape_dateview_active)
        reducedView.setBackgroundDrawableRes(R.drawable.shape_dateview_inactive)
    }
}
