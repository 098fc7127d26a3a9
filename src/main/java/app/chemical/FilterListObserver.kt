/*
 * Takes a value from an observed source, casts it to a list of HierarchicalOrganizationEntry and
 * passes it, with the fragment's binding, to ChemicalFilterFragment.setAdapterData, then returns
 * Unit. Both case indexes take the same path, and a value that is not a list throws
 * ClassCastException.
 */
package app.chemical

import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalFilterFragment

class FilterListObserver(private val fragment: ChemicalFilterFragment, private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                fragment.setAdapterData((value as List<HierarchicalOrganizationEntry>), fragment.binding)
                Unit
            }
            else -> {
                fragment.setAdapterData((value as List<HierarchicalOrganizationEntry>), fragment.binding)
                Unit
            }
        }
    }
}
