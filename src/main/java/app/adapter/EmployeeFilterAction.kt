/*
 * Applies the chosen employees as an employee filter on the list's viewmodel, then clears the
 * department filter's selection.
 */
package app.adapter

import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter

class EmployeeFilterAction(private val activity: ChemicalListActivity) : (List<Any>?, String?) -> Unit {
    override fun invoke(employees: List<Any>?, key: String?) {
        activity.viewModel?.updateFilter(Filter.Type.EMPLOYEE, employees as List<String?>?, key)
        activity.departmentFilter.clearSelection()
    }
}
