/*
 * List entry holding a fragment manager, a visibility flag and a filter view model; isSameItem
 * compares only ids and ignores those three values.
 */
package app.chemical.adapter

import androidx.fragment.app.FragmentManager
import app.list.ListItem
import chemical.viewmodel.FilterViewModel

class ViewPagerItem(val fragmentManager: FragmentManager?, val visible: Boolean, val viewModel: FilterViewModel): ListItem("viewpager") {
	override fun isSameItem(other: ListItem): Boolean {
		if (other is ViewPagerItem) {
			if (id == other.id) {
				return true
			}
		}

		return false
	}
}
