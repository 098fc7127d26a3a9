/*
 * Applies the chosen departments as a department filter on the list's viewmodel, then clears the
 * employee filter's selection.
 */
package app.adapter

import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter

class DepartmentFilterAction(private val activity: ChemicalListActivity) : (List<Any>?, String?) -> Unit {
    override fun invoke(departments: List<Any>?, key: String?) {
        activity.viewModel?.updateFilter(Filter.Type.DEPARTMENT, departments as List<String?>?, key)
        activity.employeeFilter.clearSelection()
    }
}
