/*
 * Feeds a two-group expandable list of invoice filters: group 0 shows the invoice-type options and
 * group 1 the departments, both taken from the shared filter selection. Child rows and headers are
 * inflated once and reused through a view holder stored in the view tag. The selectedOptions list
 * is the shared state: rows look it up by option id to draw themselves checked, and headers look
 * it up by group name to show the chosen value. FilterToggleAction, attached to each row, changes
 * that list through toggleOption and calls notifyDataSetChanged so the list redraws.
 */
package app.filter

import eu.galdarex.bgrouplibrary.R

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentActivity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.RelativeLayout
import android.widget.TextView
import app.cart.checkout.getSelectionName
import app.consent.ui.ClickDispatcher2
import app.params.ConsentSetupParams
import app.util2.AppUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFilterSelection
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceTypeSelection
import eu.galdarex.bgrouplibrary.data.order.FilterSelection
import eu.galdarex.bgrouplibrary.data.order.Option
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.TextViewFacetValue

class InvoiceFilterAdapter(
    val fragment: FragmentActivity,
    val filterSelection: InvoiceFilterSelection,
    val selectedOptions: ArrayList<Option>
) : BaseExpandableListAdapter() {
    companion object {
        // Flips the item's checked state; other options of the same group are dropped from the selection first.
        fun toggleOption(adapter: InvoiceFilterAdapter, holder: FilterViewHolder, option: Option) {
            // The holder's checked flag is flipped first and then drives the icon, typeface and
            // marker, matching how getChildView draws a bound row.
            val wasChecked = holder.checked
            val isChecked = !wasChecked
            holder.checked = isChecked
            val checkIc = holder.checkIcon
            if (checkIc != null) {
                if (isChecked) ViewHelpers.setVisible(checkIc)
                else ViewHelpers.setInvisible(checkIc)
            }
            val valueView = holder.valueView
            val checked = holder.checked
            if (valueView != null) {
                if (checked) {
                    valueView.setTypeface(valueView.typeface, Typeface.BOLD)
                } else {
                    valueView.setTypeface(null, Typeface.NORMAL)
                }
            }
            val container = holder.container
            val cont: View? = container
            if (holder.checked) {
                if (cont != null) ViewHelpers.setVisible(cont)
            } else {
                if (cont != null) ViewHelpers.setGone(cont)
            }
            // holder.selection is the group set in getChildView; if the row was never bound it is
            // null and no other option is cleared.
            val selection = holder.selection
            val options = adapter.selectedOptions
            if (selection != null) {
                val selectionOptions = selection.options
                val iter = selectionOptions.iterator()
                var next: Option?
                do {
                    if (!iter.hasNext()) break
                    next = iter.next()
                    val nextOption = next
                    // Each removal calls notifyDataSetChanged, so a group with several selected
                    // options triggers several refreshes.
                    if (options.contains(nextOption)) {
                        options.remove(nextOption)
                        adapter.notifyDataSetChanged()
                    }
                } while (true)
            }
            // Looks up the tapped option by id after the group was cleared; a match only remains
            // if an entry with that id was not among the group's options removed above.
            val optionsIter = options.iterator()
            var matchedOption: Option? = null
            while (optionsIter.hasNext()) {
                val candidate = optionsIter.next()
                if (option.id == candidate.id) {
                    matchedOption = candidate
                    break
                }
            }
            val checkAgain = holder.checked
            // Example: group options A and B with B selected; tapping unchecked A removes B, finds
            // no A and adds A, leaving only A. Tapping A again removes it while clearing the
            // group, so nothing is added back.
            if (matchedOption == null && checkAgain) {
                options.add(option)
                adapter.notifyDataSetChanged()
            }
            // Removes a leftover entry with the same id when the row ends up unchecked.
            if (matchedOption != null && !checkAgain) {
                options.remove(matchedOption)
                adapter.notifyDataSetChanged()
            }
        }

        /**
         * Shows or hides the count label and the arrow together; getGroupView uses it so both
         * appear only for a collapsed group with a selected option.
         */
        fun setGroupVisibility(holder: HeaderViewHolder, visible: Boolean) {
            if (visible) {
                val countView = holder.countView
                if (countView != null) ViewHelpers.setVisible(countView)
                val arrow = holder.arrowIcon
                if (arrow != null) ViewHelpers.setVisible(arrow)
            } else {
                val countView = holder.countView
                if (countView != null) ViewHelpers.setGone(countView)
                val arrow = holder.arrowIcon
                if (arrow != null) ViewHelpers.setGone(arrow)
            }
        }
    }

    // Group 0 holds the invoice types, every other position the departments.
    override fun getGroup(groupPosition: Int): FilterSelection {
        val fs = filterSelection
        return if (groupPosition == 0) {
            fs.invoiceType
        } else {
            fs.departments
        }
    }

    /**
     * Indexes the group's options list by position, so positions come straight from the list view.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return getGroup(groupPosition).options.get(childPosition)
    }

    /**
     * Ids are just positions and hasStableIds returns false, so ids are not kept across data
     * changes.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val option = getGroup(groupPosition).options.get(childPosition)
        var holder: FilterViewHolder?
        var view: View?
        val theView = convertView
        // A null convertView means a fresh row: the binding's views go into a new FilterViewHolder
        // stored as the tag, which the else branch reads back on reuse.
        if (theView == null) {
            val inflater = AppUtils.getLayoutInflater(fragment)
            val binding = ConsentSetupParams.inflate(inflater)
            view = (binding.getRoot() as RelativeLayout) as View
            holder = FilterViewHolder()
            holder.valueView = binding.title as TextViewFacetValue
            holder.checkIcon = binding.checkbox as AppCompatImageView
            holder.container = binding.marker as View
            view.setTag(holder)
        } else {
            holder = theView.getTag() as FilterViewHolder
            view = theView
        }
        // A row counts as checked when any selected option has the same id, so an entry that is a
        // different Option instance still matches.
        val options = selectedOptions
        val optionsIter = options.iterator()
        var matchedOption: Option? = null
        while (optionsIter.hasNext()) {
            val candidate = optionsIter.next()
            if (option.id == candidate.id) {
                matchedOption = candidate
                break
            }
        }
        val checked = matchedOption != null
        holder.checked = checked
        val valueView = holder.valueView
        if (valueView != null) {
            if (checked) {
                valueView.setTypeface(valueView.typeface, Typeface.BOLD)
            } else {
                valueView.setTypeface(null, Typeface.NORMAL)
            }
        }
        val checkIcon = holder.checkIcon
        val isChecked = holder.checked
        if (checkIcon != null) {
            if (isChecked) ViewHelpers.setVisible(checkIcon)
            else ViewHelpers.setInvisible(checkIcon)
        }
        val container = holder.container
        val cont = container
        if (holder.checked) {
            if (cont != null) ViewHelpers.setVisible(cont)
        } else {
            if (cont != null) ViewHelpers.setGone(cont)
        }
        val valueView2 = holder.valueView
        if (valueView2 != null) {
            // The text color is set on every bind, so a reused row gets it too.
            valueView2.setTextColor(AppUtils.getColorInt(R.color.consent_dialog_text, fragment))
        }
        val valueView3 = holder.valueView
        if (valueView3 != null) {
            valueView3.setText(option.name)
        }
        // Stores the group on the holder so toggleOption knows which options to clear when this
        // row is tapped.
        val selection = getGroup(groupPosition)
        holder.selection = selection
        val valueView4 = holder.valueView
        if (valueView4 != null) {
            // The title and the check icon get separate actions with kind 0 and 1, but both run
            // the same toggle.
            ViewHelpers.setOnClickAction(valueView4, FilterToggleAction(this, holder, option, 0))
        }
        val checkIcon2 = holder.checkIcon
        if (checkIcon2 != null) {
            ViewHelpers.setOnClickAction(checkIcon2, FilterToggleAction(this, holder, option, 1))
        }
        return view
    }

    /**
     * Uses optionCount rather than the options list's size, so the two must agree or getChild will
     * index past the list.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return getGroup(groupPosition).optionCount
    }

    /**
     * Fixed at two to match getGroup, which maps 0 to invoice types and any other position to
     * departments.
     */
    override fun getGroupCount(): Int {
        return 2
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View? {
        val groupSelection = getGroup(groupPosition)
        // The title is picked by the group's type, not its position.
        val title = if (groupSelection is InvoiceTypeSelection) {
            LocalizationManager.localize("invoice_filter_invoice_type_title").getText()
        } else {
            LocalizationManager.localize("invoice_filter_department_title").getText()
        }
        var holder: HeaderViewHolder?
        var view: View?
        val theView = convertView
        // Header views are reused the same way as child rows, with a HeaderViewHolder kept in the
        // tag.
        if (theView == null) {
            val inflater = AppUtils.getLayoutInflater(fragment)
            val binding = InfoBinding.inflate(inflater)
            holder = HeaderViewHolder()
            holder.titleView = binding.title as TextView
            holder.countView = binding.count as TextView
            holder.arrowIcon = binding.arrow as AppCompatImageView
            holder.itemView = binding.divider as View
            view = (binding.getRoot() as RelativeLayout) as View
            view.setTag(holder)
        } else {
            val tagHolder = theView.getTag()
            holder = tagHolder as HeaderViewHolder
            view = theView
        }
        val titleView = holder.titleView
        if (titleView != null) {
            titleView.setText(title)
        }
        val itemView = holder.itemView
        // The divider shows only while the group is expanded.
        if (itemView != null) {
            itemView.setVisibility(if (isExpanded) View.VISIBLE else View.GONE)
        }
        // Finds the first selected option whose group field equals the group's selection name;
        // only that one is shown in the collapsed header.
        val selectedOpts = selectedOptions
        val selOptsIter = selectedOpts.iterator()
        var matchedSelectedOpt: Option? = null
        while (selOptsIter.hasNext()) {
            val candidate = selOptsIter.next()
            val candGroup = candidate.group
            val selectedGroupStr = groupSelection.getSelectionName()
            if (candGroup == selectedGroupStr) {
                matchedSelectedOpt = candidate
                break
            }
        }
        val matchedOption = matchedSelectedOpt
        val groupArrow = holder.arrowIcon
        if (groupArrow != null) {
            // A new listener is attached on every bind, carrying the match found above, which may
            // be null.
            groupArrow.setOnClickListener(ClickDispatcher2(this, holder, matchedOption, 6))
        }
        // Example: a collapsed department group with a department selected shows that option's
        // name in the count label plus the arrow; expanding the group hides both.
        if (matchedOption != null) {
            if (!isExpanded) {
                val countView = holder.countView
                if (countView != null) {
                    countView.setText(matchedOption.name)
                }
                setGroupVisibility(holder, true)
            } else {
                setGroupVisibility(holder, false)
            }
        }
        // With no selected option in this group the count label and arrow are hidden whether or
        // not it is expanded.
        if (matchedOption == null) {
            setGroupVisibility(holder, false)
        }
        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }
}
