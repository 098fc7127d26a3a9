package app.chemical.adapter

import androidx.fragment.app.X_2
import app.list.ListItem
import chemical.viewmodel.FilterViewModel

class ViewPagerItem(val fragmentManager: X_2?, val visible: Boolean, val viewModel: FilterViewModel): ListItem("viewpager") {
	override fun isSameItem(other: ListItem): Boolean {
		if (other is ViewPagerItem) {
			// id is always "viewpager", so any two ViewPagerItems match whatever their visible or
			// viewModel.
			if (id == other.id) {
				return true
			}
		}

		return false
	}
}
