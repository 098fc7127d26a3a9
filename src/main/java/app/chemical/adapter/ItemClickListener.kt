package app.chemical.adapter

import android.view.View

class ItemClickListener(private val owner: ChemicalDatabaseAdapter, private val tag: Int): View.OnClickListener {
	override fun onClick(view: View) {
		// None of the buttons triggers an action
		when (tag) {
			// SearchViewHolder passes tags 0 to 3; tag 3 falls into else.
			0 -> {

			}
			1 -> {

			}
			2 -> {

			}
			else -> {

			}
		}
	}
}
