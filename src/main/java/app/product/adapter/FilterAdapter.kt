/*
 * Shows one row per FilterChoice, each pairing an HTML-rendered label with a spinner whose items
 * are a blank default option followed by the choice's own options. Because the default sits at
 * position 0, a choice's selected index is shifted up by one when it is put into the spinner. All
 * rows share one click listener on their container and one item-selected dispatcher on their
 * spinner; the dispatcher is attached once, when the holder is created. A choice's loading flag
 * swaps the spinner for the divider view.
 */
package app.product.adapter

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.addresses.adapter.ActionClickListener
import recycler.RefreshableAdapter
import app.ui3.ItemSelectedDispatcher
import util.ListUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.FilterChoice
import eu.galdarex.bgrouplibrary.data.product.FilterOption
import recycler.BaseViewHolder

class FilterAdapter(val context: Context, val listener: FilterListener) : RefreshableAdapter() {
	val clickListener = ActionClickListener(this, 17)
	val itemSelectedListener = ItemSelectedDispatcher(this, 7)
	/**
	 * Assigned from outside; onBindViewHolder reads it directly, so it must hold a non-null entry
	 * for every position the adapter reports.
	 */
	var filterChoices: List<FilterChoice?>? = null

	override fun getItemCount(): Int {
		// Zero rows when ListUtils reports the list empty. Otherwise filterChoices and every entry must be
		// non-null.
		return if (ListUtils.isEmpty(filterChoices)) {
			0
		} else {
			filterChoices!!.size
		}
	}

	override fun onBindViewHolder(holder: BaseViewHolder?, i: Int) {
		val viewHolder: FilterSpinnerViewHolder = holder as FilterSpinnerViewHolder
		val group = filterChoices!![i]!!
		val label = Html.fromHtml(group.name)
		viewHolder.label.text = label
		val spinnerAdapter = FilterOptionAdapter(context, R.layout.filter_spinner_item)
		spinnerAdapter.resource = R.layout.filter_spinner_item

		// Placeholder entry at position 0, with index "-1" and an empty label, linked back to its
		// choice.
		val defaultOption = FilterOption()
		defaultOption.label = ""
		defaultOption.index = "-1"
		defaultOption.setFilterChoice(group)
		defaultOption.isShowArrow = true
		spinnerAdapter.add(defaultOption)
		spinnerAdapter.addAll(group.filterOptions)
		spinnerAdapter.setDropDownViewResource(R.layout.filter_spinner_item_dropdown)
		val spinner = viewHolder.spinner
		spinner.setAdapter(spinnerAdapter)
		val selected = group.selected + 1 // +1 because from index at 0 we add new item on start (Default value)
		// Example: selected -1 puts the spinner on 0, the default; selected 2 puts it on 3. The
		// tag keeps the same position.
		spinner.tag = selected
		spinner.setSelection(selected, false)

		viewHolder.container.setOnClickListener(clickListener)

		val isDefaultValueSelected = group.selected < 0
		// Clickable only for negative selections other than -2: -1 allows it, while -2 and any
		// real index block it.
		spinner.isClickable = isDefaultValueSelected && group.selected != -2

		val divider = viewHolder.infoButton
		divider.isClickable = false
		divider.visibility =
			if (group.isLoading || isDefaultValueSelected || group.filterOptions.size == 1) {
				View.GONE
			} else {
				View.VISIBLE
			}
		viewHolder.divider.visibility = if (group.isLoading) View.VISIBLE else View.INVISIBLE
		spinner.visibility = if (group.isLoading) View.INVISIBLE else View.VISIBLE
	}

	override fun onCreateViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
		val inflate = LayoutInflater.from(parent.context).inflate(
			R.layout.filter_single_item,
			parent,
			false
		)
		val viewHolder = FilterSpinnerViewHolder(inflate)
		viewHolder.spinner.setOnItemSelectedListener(itemSelectedListener)

		return viewHolder
	}
}
