/*
 * Offers invoice-type and department choices in an expandable list that is added to the base
 * filter view, which opens from the end side. initData turns every InvoiceType and every
 * department from DepartmentRepository into an Option tagged with a group constant and hands them
 * to InvoiceFilterAdapter. On close, saveData reads the adapter's selected options back by group.
 * It then reports the matching InvoiceType and the department name to onSelected, and either of
 * these may be null.
 */
package eu.galdarex.bgrouplibrary.fragments.invoice

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ExpandableListBinding
import app.dispatch.CompatUtils
import app.filter.InvoiceFilterAdapter
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFilterSelection
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceType
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceTypeSelection
import eu.galdarex.bgrouplibrary.data.order.Option
import eu.galdarex.bgrouplibrary.data.order.Department
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import filter.HierarchyFilterItem
import java.util.ArrayList
import app.view.util.ViewHelpers

class InvoiceSpecificFilterFragment : FilterFragment<InvoiceType?, String?>() {
    private lateinit var adapter: InvoiceFilterAdapter
    private lateinit var invoiceFilterSelection: InvoiceFilterSelection
    private lateinit var invoiceSpecificFilteringBinding: ExpandableListBinding

    override val filterGravity: Int
        get() = Gravity.END

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // super.onCreateView runs first so that binding exists before the list layout is added to
        // its container.
        val v = super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.expandable_list, container, false)
        invoiceSpecificFilteringBinding = ExpandableListBinding.bind(view)
        binding.additionalFilterSelection.addView(view)

        initData()

        return v
    }

    private fun initData() {
        // Each selection part gets its options plus their total count. For example, with three
        // invoice types the type part holds three options and the count 3.
        invoiceFilterSelection = InvoiceFilterSelection(
            InvoiceTypeSelection(
                InvoiceType.entries.map {
                    Option(
                        it.filterKey,
                        LocalizationManager.localize(it.localizationKey).toString(),
                        GROUP_INVOICE_TYPE
                    )
                },
                InvoiceType.entries.size
            ),
            Department(
                DepartmentRepository.getInstance(requireContext()).getmDepartments().map {
                    Option(
                        it.uid,
                        CompatUtils.formatDepartmentName(it) ?: it.name,
                        GROUP_DEPARTMENT
                    )
                },
                DepartmentRepository.getInstance(requireContext()).getmDepartments().size
            )
        )

        // The list starts collapsed, with the content hidden and the header shown.
        ViewHelpers.setGone(invoiceSpecificFilteringBinding.content)
        ViewHelpers.setVisible(invoiceSpecificFilteringBinding.header)

        // list init
        adapter =
            InvoiceFilterAdapter(requireActivity(), invoiceFilterSelection, ArrayList())
        invoiceSpecificFilteringBinding.list.setAdapter(adapter)
    }

    fun onFilterClosed() {
        saveData()
    }

    private fun saveData() {
        // Takes the first selected type option's id and finds the InvoiceType whose filterKey
        // equals it. With nothing selected, or no key matching, type is null.
        val type =
            InvoiceType.entries.firstOrNull { it.filterKey == adapter.selectedOptions.firstOrNull { it.group == GROUP_INVOICE_TYPE }?.id }
        // Only the first selected department counts, and its name rather than its id is reported.
        // It is null if no department is selected.
        val department = adapter.selectedOptions.firstOrNull { it.group == GROUP_DEPARTMENT }?.name
        onSelected?.invoke(type, department)
    }

    override fun fireSelection(filter: HierarchyFilterItem?) {}
    override fun onNameFilter(filter: String?) {}

    /**
     * Reports the selection before the base close logic runs.
     */
    override fun onClose() {
        saveData()
        super.onClose()
    }

    companion object {
        /**
         * Group tags separate the two kinds of options in the adapter's selection, so initData and
         * saveData must use the same values.
         */
        private const val GROUP_DEPARTMENT = "group_department"
        private const val GROUP_INVOICE_TYPE = "group_invoice_type"
    }
}
