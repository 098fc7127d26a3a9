/*
 * Lets the user pick a date range for filtering by adding a two-field date layout into the base
 * filter view. onCreateView runs the base setup first and inflates the range layout into its
 * container. It then fills the two picker data fields, a year ago and today, before wiring the UI,
 * which reads them. Tapping a date field shows its picker, hides the other picker and moves the
 * highlighted border to that field. When the filter closes, the current picker values are
 * converted to LocalDate and passed to onSelected as the start and end dates.
 */
package eu.galdarex.bgrouplibrary.fragments.invoice

import android.os.Bundle
import android.support.v4.media.session.ColumnIndexUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OrderDateFilteringBinding
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import filter.HierarchyFilterItem
import app.bgroup.delegates.MultiCallbackHandler
import app.handlers2.DelegatingCallback
import org.joda.time.LocalDate

class InvoiceDateFilterFragment :
    FilterFragment<LocalDate, LocalDate>() {
    /**
     * Start and end of the range. Both are set in initData, and because they are lateinit, reading
     * them before it runs throws.
     */
    lateinit var firstDatePickerData: BgroupDatePickerData
    lateinit var secondDatePickerData: BgroupDatePickerData
    /**
     * Binding of the inflated range layout, assigned in onCreateView before initUI uses it.
     */
    lateinit var orderDateFilteringBinding: OrderDateFilteringBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base call must come first: it sets up binding, whose additionalFilterSelection
        // container receives the range layout below, and its view is the one returned.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.order_date_filtering, container, false)
        orderDateFilteringBinding = OrderDateFilteringBinding.bind(view)
        binding.additionalFilterSelection.addView(view)

        // initData must run before initUI, which formats the picker data and hands it to the
        // pickers.
        initData()
        initUI()

        return v
    }

    private fun initData() {
        // The default range spans twelve months: minusYears(1) on today's date gives the same day
        // one year earlier as the start.
        firstDatePickerData = BgroupDatePickerData.toPickerData(LocalDate().minusYears(1))

        // today in date picker data
        secondDatePickerData = BgroupDatePickerData.toPickerData(LocalDate())
    }

    private fun initUI() {
        orderDateFilteringBinding.title.text =
            LocalizationManager.localize("order_history_filter_date_title")
                .text
        orderDateFilteringBinding.toLabel.text =
            LocalizationManager.localize("order_history_filter_date_to")
                .text

        val context = requireContext()
        // Each field shows its picker data's string form, passed through formatDate with the
        // current context.
        orderDateFilteringBinding.firstDateValue.text = ColumnIndexUtils
            .formatDate(context, firstDatePickerData.toString())

        val context1 = requireContext()
        orderDateFilteringBinding.secondDateValue.text = ColumnIndexUtils
            .formatDate(context1, secondDatePickerData.toString())

        // Each pick keeps the range in order and shows the date (kind 14: from, kind 15: to).
        orderDateFilteringBinding.firstDatePicker.setDatePickerData(firstDatePickerData, DelegatingCallback(this, 14))
        orderDateFilteringBinding.secondDatePicker.setDatePickerData(secondDatePickerData, MultiCallbackHandler(this, 15))

        // Only the start picker is made visible here, matching the start field getting the
        // highlighted border at the end of initUI.
        ViewHelpers.setVisible(orderDateFilteringBinding.firstDatePicker)

        // Tapping a field shows its picker and highlights the field, underlines the other field
        // and hides the other picker, so one picker is visible at a time.
        orderDateFilteringBinding.firstDateValue.setOnClickListener {
            ViewHelpers.setVisible(orderDateFilteringBinding.firstDatePicker)
            val v1 = orderDateFilteringBinding.firstDateValue
            val v2 = orderDateFilteringBinding.secondDateValue
            adjustBorderThickness(v1, v2)
            ViewHelpers.setInvisible(orderDateFilteringBinding.secondDatePicker)
        }

        orderDateFilteringBinding.secondDateValue.setOnClickListener {
            ViewHelpers.setVisible(orderDateFilteringBinding.secondDatePicker)
            val v1 = orderDateFilteringBinding.secondDateValue
            val v2 = orderDateFilteringBinding.firstDateValue
            adjustBorderThickness(v1, v2)
            ViewHelpers.setInvisible(orderDateFilteringBinding.firstDatePicker)
        }

        // Initial state: the start field is highlighted and the end field is underlined.
        adjustBorderThickness(
            orderDateFilteringBinding.firstDateValue,
            orderDateFilteringBinding.secondDateValue
        )
    }

    fun onFilterClosed() {
        saveData()
    }

    private fun saveData() {
        // Sends the current start and end as LocalDate values. When no onSelected handler is set,
        // nothing is sent.
        onSelected?.invoke(
            BgroupDatePickerData.toLocalDate(firstDatePickerData),
            BgroupDatePickerData.toLocalDate(secondDatePickerData)
        )
    }

    /**
     * Both base callbacks do nothing here; the range is reported only through saveData.
     */
    override fun fireSelection(filter: HierarchyFilterItem?) {}
    override fun onNameFilter(filter: String?) {}

    /**
     * The selection is reported before the base close logic runs.
     */
    override fun onClose() {
        saveData()
        super.onClose()
    }

    private fun updateFirstField(selectedDate: BgroupDatePickerData) {
        val context = requireContext()
        orderDateFilteringBinding.firstDateValue.text = ColumnIndexUtils.formatDate(
            context, selectedDate.toString()
        )
    }

    private fun updateSecondField(selectedDate: BgroupDatePickerData) {
        val context = requireContext()
        orderDateFilteringBinding.secondDateValue.text = ColumnIndexUtils.formatDate(
            context, selectedDate.toString()
        )
    }

    /**
     * Gives the first view the highlighted border and the second one the underline.
     */
    private fun adjustBorderThickness(tag1: View, tag2: View) {
        ViewHelpers.setBackgroundDrawableRes(tag1, R.drawable.shape_rectangle_red)
        ViewHelpers.setBackgroundDrawableRes(tag2, R.drawable.shape_rectangle_underline)
    }
}
