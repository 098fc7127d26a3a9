/*
 * Feeds an expandable list with four fixed filter groups taken from an
 * OrderHistoryFilterSelection, where each group's children are its options. The selectedOptions
 * list, passed in and held by reference, is the shared selection state. getGroupView reads it to
 * show a group's chosen option in the collapsed header, getChildView reads it to mark options as
 * checked, and toggleOption changes it and calls notifyDataSetChanged so the list redraws from it.
 * Views are recycled through holders stored in each view's tag, so every bind resets all the view
 * state it relies on.
 */
package app.orderfilter

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import androidx.fragment.app.FragmentActivity
import app.cart.checkout.getSelectionName
import app.consent.ui.ClickDispatcher2
import app.util2.AppUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.order.DistChannels
import eu.galdarex.bgrouplibrary.data.order.FilterSelection
import eu.galdarex.bgrouplibrary.data.order.Option
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryFilterSelection
import eu.galdarex.bgrouplibrary.data.order.OrderStatus
import eu.galdarex.bgrouplibrary.data.order.UserOfDepartment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * It is the  ExpandableListAdapter that represents particular **order filter** items as groups.
 */
class OrderFilterAdapter(
    private val fragmentManager: FragmentActivity,
    val filterSelection: OrderHistoryFilterSelection,
    val selectedOptions: ArrayList<Option>
) : BaseExpandableListAdapter() {
    /**
     * Return the filter group for the given group position.
     */
    override fun getGroup(groupPosition: Int): FilterSelection {
        // Positions 0 to 2 map to fixed groups, and every other position, including 3, gives the
        // order-or-return group, so getGroupCount must stay at 4 to match.
        return when (groupPosition) {
            0 -> filterSelection.usersOfDepartment
            1 -> filterSelection.distChannels
            2 -> filterSelection.orderStatus
            else -> filterSelection.orderOrReturnOption

        }
    }

    /**
     * Return the option at the given child position of the group.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        val filterSelection: FilterSelection = getGroup(groupPosition)
        // childPosition must lie within the group's options list, or the list access throws.
        return filterSelection.options[childPosition]
    }

    /**
     * Return the group Id for the expandable list items based on the group position.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Return the child Id for the expandable list items based on the child position.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // The id is just the child position, so children at the same position in different groups
        // get the same id.
        return childPosition.toLong()
    }

    /**
     * Ids follow positions rather than options, so they are reported as not stable.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Return the View for the expandable list group based on the position.
     * A new view is inflated if there is none to reuse; the selected option of the group is shown while collapsed.
     */
    override fun getGroupView(
        groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?
    ): View {

        val filterSelection: FilterSelection = getGroup(groupPosition)

        // The header title comes from the group's runtime class; any FilterSelection that is none
        // of the three named types gets the order-or-return title.
        val groupTitle = when (filterSelection) {
            is UserOfDepartment -> LocalizationManager.localize("order_history_filter_orderer").text
            is DistChannels -> LocalizationManager.localize("order_history_filter_distribution_channel").text
            is OrderStatus -> LocalizationManager.localize("order_history_filter_order_status").text
            else -> LocalizationManager.localize("order_history_filter_order_or_return").text

        }

        val groupViewHolder: GroupViewHolder
        val infoView: View

        // When there is no view to reuse, the layout is inflated, its child views are looked up
        // once, and they are kept in a GroupViewHolder stored as the tag; a recycled view brings
        // that holder back through its tag.
        if (convertView == null) {
            val uiInfoHeaderSlot = AppUtils.getLayoutInflater(fragmentManager).inflate(R.layout.item_order_filter_group, parent, false)

            groupViewHolder = GroupViewHolder()
            groupViewHolder.titleView = uiInfoHeaderSlot.findViewById(R.id.order_filter_group_title)
            groupViewHolder.nameView = uiInfoHeaderSlot.findViewById(R.id.order_filter_group_name)
            groupViewHolder.arrowView = uiInfoHeaderSlot.findViewById(R.id.order_filter_group_arrow)
            groupViewHolder.dividerView = uiInfoHeaderSlot.findViewById(R.id.order_filter_group_divider)

            infoView = uiInfoHeaderSlot
            infoView.tag = groupViewHolder
        } else {
            infoView = convertView
            groupViewHolder = convertView.tag as GroupViewHolder
        }


        // Update title
        groupViewHolder.titleView?.text = groupTitle

        // Update dividerView
        val visibility = if (isExpanded) View.VISIBLE else View.GONE
        groupViewHolder.dividerView?.visibility = visibility

        // Finds the first selected option whose group equals the name getSelectionName gives for
        // this group; null means nothing in this group is selected.
        val option = selectedOptions.firstOrNull {
            it.group == filterSelection.getSelectionName()
        }

        // On arrow click
        groupViewHolder.arrowView?.setOnClickListener(
            ClickDispatcher2(
                this,
                groupViewHolder,
                option,
                7
            )
        )

        // The selected option's name and the arrow are shown only when the group is collapsed and
        // has a selection. Both are hidden when the group is expanded or has no selection, so a
        // recycled header never keeps another group's name.
        if (option != null) {
            if (!isExpanded) {
                // Display selection name
                groupViewHolder.nameView?.text = option.name
                setHeaderVisibility(groupViewHolder, true)
            } else {
                setHeaderVisibility(groupViewHolder, false)
            }
        }

        if (option == null) {
            setHeaderVisibility(groupViewHolder, false)
        }

        return infoView
    }

    /**
     * Return the View for the expandable list child items based on the position.
     */
    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val filterSelection: FilterSelection = getGroup(groupPosition)
        val option = filterSelection.options[childPosition]

        val infoView: View
        val itemViewHolder: GroupItemViewHolder

        if (convertView == null) {
            val uiInfoSlot = AppUtils.getLayoutInflater(fragmentManager).inflate(R.layout.item_order_filter_option, parent, false)

            infoView = uiInfoSlot

            itemViewHolder = GroupItemViewHolder()
            itemViewHolder.valueView = uiInfoSlot.findViewById(R.id.order_filter_option_value)
            itemViewHolder.checkView = uiInfoSlot.findViewById(R.id.order_filter_option_check)
            itemViewHolder.divider = uiInfoSlot.findViewById(R.id.order_filter_option_divider)

            // Store tag
            infoView.tag = itemViewHolder
        } else {
            // Restore tag
            infoView = convertView
            itemViewHolder = convertView.tag as GroupItemViewHolder
        }

        // Checked state is matched by option id and stored on the holder, so toggleOption can
        // later flip it without looking up the selection again.
        val isChecked = selectedOptions.firstOrNull { it.id == option.id } != null
        itemViewHolder.checked = isChecked

        // Set font bold if checked.
        val textViewFacetValue = itemViewHolder.valueView
        if (textViewFacetValue != null) {
            // Bold keeps the current typeface family, while unchecked resets to the default
            // typeface, because a recycled view may still carry bold from the option it showed
            // before.
            val typeface = textViewFacetValue.typeface
            if (isChecked) {
                textViewFacetValue.setTypeface(typeface, Typeface.BOLD)
            } else {
                textViewFacetValue.setTypeface(null, Typeface.NORMAL)
            }
        }

        // checkView
        val checkView = itemViewHolder.checkView
        // The check mark is made invisible rather than gone, so it keeps its space in the row; the
        // divider below is removed from the layout entirely when unchecked.
        if (checkView != null) {
            if (itemViewHolder.checked) {
                ViewHelpers.setVisible(checkView)
            } else {
                ViewHelpers.setInvisible(checkView)
            }
        }

        // divider
        val divider = itemViewHolder.divider
        if (itemViewHolder.checked) {
            if (divider != null) {
                ViewHelpers.setVisible(divider)
            }
        } else {
            if (divider != null) {
                ViewHelpers.setGone(divider)
            }
        }

        // valueView
        itemViewHolder.valueView?.setTextColor(AppUtils.getColorInt(R.color.line_1, fragmentManager))
        itemViewHolder.valueView?.text = option.name
        // The holder records its group so toggleOption can clear the other options of that group.
        itemViewHolder.group = getGroup(groupPosition)

        // Click listener.
        itemViewHolder.valueView?.let { ViewHelpers.setOnClickAction(it) { toggleOption(this, itemViewHolder, option) } }
        itemViewHolder.checkView?.let { ViewHelpers.setOnClickAction(it) { toggleOption(this, itemViewHolder, option) } }

        return infoView
    }

    /**
     * Returns the number of child filter in the expandable list
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        val filterSelection: FilterSelection = getGroup(groupPosition)
        // getChild and getChildView index the options list with positions up to this count, so
        // optionCount and the list size must agree.
        return filterSelection.optionCount
    }

    /**
     * Returns the number of filter groups in the expandable list
     */
    override fun getGroupCount(): Int {
        return 4
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    companion object {

        /**
         * Name and arrow are always shown or hidden together; hiding uses gone, which removes them
         * from the layout.
         */
        fun setHeaderVisibility(viewHolder: GroupViewHolder, visible: Boolean) {
            if (visible) {
                viewHolder.nameView?.let { ViewHelpers.setVisible(it) }
                viewHolder.arrowView?.let { ViewHelpers.setVisible(it) }
            } else {
                viewHolder.nameView?.let { ViewHelpers.setGone(it) }
                viewHolder.arrowView?.let { ViewHelpers.setGone(it) }
            }
        }

        fun toggleOption(adapter: OrderFilterAdapter, viewHolder: GroupItemViewHolder, option: Option) {
            // Toggle state.
            val willBeChecked = !viewHolder.checked
            viewHolder.checked = willBeChecked

            // Update chekView
            val checkView = viewHolder.checkView
            if (checkView != null) {
                if (willBeChecked) {
                    ViewHelpers.setVisible(checkView)
                } else {
                    ViewHelpers.setInvisible(checkView)
                }
            }

            // Update textView
            val textViewFacetValue = viewHolder.valueView
            val isChecked = viewHolder.checked
            if (textViewFacetValue != null) {
                val typeface = textViewFacetValue.typeface
                if (isChecked) {
                    textViewFacetValue.setTypeface(typeface, Typeface.BOLD)
                } else {
                    textViewFacetValue.setTypeface(null, Typeface.NORMAL)
                }
            }

            // Update divider. If viewHolder is unchecked, we must hide the divider.
            val divider = viewHolder.divider
            val isChecked_2 = viewHolder.checked
            if (isChecked_2) {
                if (divider != null) {
                    ViewHelpers.setVisible(divider)
                }
            } else {
                if (divider != null) {
                    ViewHelpers.setGone(divider)
                }
            }

            ////////// Update selection status. ///////////

            // Protection for "order or return" selection.
            // Remove from the same group if necessary.
            val group = viewHolder.group
            // Because every option of the tapped group is removed first, at most one option per
            // group stays selected. With [a1] selected, tapping a2 leaves [a2]; tapping a2 again
            // unchecks it, removes it here, and leaves the group empty. This removal uses Option
            // equality, while the lookup below matches by id.
            val selections = adapter.selectedOptions
            if (group != null) {
                for (option_2 in group.options) {
                    val isAlreadyInSelections = selections.contains(option_2)
                    if (isAlreadyInSelections) {
                        selections.remove(option_2)
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            // If viewHolder is checked and the option is not in the list, we must add it.
            val selection = selections.firstOrNull { it.id == option.id }
            // The lookup by id runs after the group clear-out, so the removal branch below acts
            // only if an option with this id is still in the list, as when group is null.
            val isChecked_4 = viewHolder.checked
            if (selection == null && isChecked_4) {
                selections.add(option)
                // notifyDataSetChanged redraws every row from selectedOptions, which also
                // refreshes the collapsed header of the group.
                adapter.notifyDataSetChanged()
            }

            // If viewHolder was unselected, we must remove it from the list.
            if (selection != null && !isChecked_4) {
                selections.remove(selection)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
