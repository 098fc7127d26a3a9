package eu.galdarex.bgrouplibrary.fragments.invoice

import android.os.Bundle
import android.support.v4.media.session.b_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.OrderDateFilteringBinding
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData
import filter.FilterItem2
import org.joda.time.LocalDate

/**
 * Date-range filter panel. Only one of the two pickers is visible at a time, and the range goes to
 * onSelected when the panel closes.
 */
class InvoiceDateFilterFragment :
    FilterFragment<LocalDate, LocalDate>() {
    lateinit var firstDatePickerData: BgroupDatePickerData
    lateinit var secondDatePickerData: BgroupDatePickerData
    lateinit var orderDateFilteringBinding: OrderDateFilteringBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view is what gets returned. The date layout is inflated on its own and added
        // into the base binding's additionalFilterSelection container.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.order_date_filtering, container, false)
        orderDateFilteringBinding = OrderDateFilteringBinding.bind(view)
        binding.additionalFilterSelection.addView(view)

        // initData must run first: initUI reads both lateinit picker fields and would throw if
        // they were unset.
        initData()
        initUI()

        return v
    }

    private fun initData() {
        firstDatePickerData = BgroupDatePickerData.toPickerData(LocalDate().n())

        // today in date picker data
        secondDatePickerData = BgroupDatePickerData.toPickerData(LocalDate())
    }

    private fun initUI() {
        orderDateFilteringBinding.type.text =
            LocalizationManager.localize("order_history_filter_date_title")
                .text
        orderDateFilteringBinding.divider.text =
            LocalizationManager.localize("order_history_filter_date_to")
                .text

        val context = requireContext()
        orderDateFilteringBinding.dateFrom.text = b_2
            .S(context, firstDatePickerData.toString())

        val context1 = requireContext()
        orderDateFilteringBinding.dateTo.text = b_2
            .S(context1, secondDatePickerData.toString())

        orderDateFilteringBinding.datePicker1.bind(
            firstDatePickerData
        ) { quantity: Int ->
            firstDatePickerData = BgroupDatePickerData(
                firstDatePickerData.month, firstDatePickerData.year, firstDatePickerData.day
            )
            updateFirstField(firstDatePickerData)
        }

        orderDateFilteringBinding.datePicker2.bind(
            secondDatePickerData
        ) { quantity: Int, which: Int ->
            secondDatePickerData = BgroupDatePickerData(
                secondDatePickerData.month, secondDatePickerData.year,
                secondDatePickerData.day
            )
            updateSecondField(secondDatePickerData)
        }

        // The "from" picker starts visible, which matches the closing adjustBorderThickness call
        // that highlights dateFrom.
        ViewHelpers.setVisible(orderDateFilteringBinding.datePicker1)

        orderDateFilteringBinding.dateFrom.setOnClickListener {
            ViewHelpers.setVisible(orderDateFilteringBinding.datePicker1)
            val v1 = orderDateFilteringBinding.dateFrom
            val v2 = orderDateFilteringBinding.dateTo
            adjustBorderThickness(v1, v2)
            // Hiding the other picker keeps only one picker on screen.
            ViewHelpers.setInvisible(orderDateFilteringBinding.datePicker2)
        }

        orderDateFilteringBinding.dateTo.setOnClickListener {
            ViewHelpers.setVisible(orderDateFilteringBinding.datePicker2)
            val v1 = orderDateFilteringBinding.dateFrom
            val v2 = orderDateFilteringBinding.dateTo
            adjustBorderThickness(v1, v2)
            // Hiding the other picker keeps only one picker on screen.
            ViewHelpers.setInvisible(orderDateFilteringBinding.datePicker1)
        }

        adjustBorderThickness(
            orderDateFilteringBinding.dateFrom,
            orderDateFilteringBinding.dateTo
        )
    }

    fun onFilterClosed() {
        saveData()
    }

    /**
     * Both dates are always sent together, even if neither picker changed. Their order is not
     * checked here.
     */
    private fun saveData() {
        onSelected?.invoke(
            BgroupDatePickerData.toLocalDate(firstDatePickerData),
            BgroupDatePickerData.toLocalDate(secondDatePickerData)
        )
    }

    /**
     * This filter has no list items or name search, so both hooks do nothing.
     */
    override fun fireSelection(filter: FilterItem2?) {}
    override fun onNameFilter(filter: String?) {}

    /**
     * Saving happens before the base close. Both onClose and onFilterClosed call saveData, so
     * triggering both delivers onSelected twice.
     */
    override fun onClose() {
        saveData()
        super.onClose()
    }

    private fun updateFirstField(selectedDate: BgroupDatePickerData) {
        val context = requireContext()
        orderDateFilteringBinding.dateFrom.text = b_2.S(
            context, selectedDate.toString()
        )
    }

    private fun updateSecondField(selectedDate: BgroupDatePickerData) {
        val context = requireContext()
        orderDateFilteringBinding.dateTo.text = b_2.S(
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
