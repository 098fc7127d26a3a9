/*
 * A two-argument callback that stores a filter chosen for the invoice list, refreshes the filter
 * views and reloads the list. Kind 0 expects a start and an end LocalDate, and any other kind
 * expects a nullable invoice type and nullable filter text.
 */
package app.ui.drawer

import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceType
import org.joda.time.LocalDate

class DateRangeFilterHandler(
    private val activity: InvoiceListActivity,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                // These non-null casts throw when either date is null or is not a LocalDate.
                activity.startDate = first as LocalDate
                activity.endDate = second as LocalDate
                activity.refreshFilterViews()
                activity.reloadList()
            }
            else -> {
                // Here nulls are allowed, so passing null clears the type or the text filter.
                activity.invoiceType = first as InvoiceType?
                activity.filterText = second as String?
                activity.refreshFilterViews()
                activity.reloadList()
            }
        }
    }
}
