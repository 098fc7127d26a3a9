package eu.galdarex.bgrouplibrary.tools.storage


import eu.galdarex.bgrouplibrary.data.order.Option
import eu.galdarex.bgrouplibrary.views.order.BgroupDatePickerData

/**
 * Holds at most one selected option per group, plus the date range as strings.
 */
class SelectedItemsContainer {
    /** Start date */
    var start: String? = null

    /** End date */
    var end: String? = null

    /** User. */
    var userOfDepartment: Option? = null

    /** Department. */
    var department: Option? = null

    /** Distribution channel. */
    var distChannels: Option? = null

    /** Order status. */
    var orderStatus: Option? = null

    /** Order or return option. */
    var orderOrReturnOption: Option? = null

    /***
     * Fills the container with the selected items and the date range.
     *
     * @return [SelectedItemsContainer].
     */
    fun init(selItems: List<Option>, dates: Pair<BgroupDatePickerData, BgroupDatePickerData>): SelectedItemsContainer {
        // Dates are kept as the toString() of the picker data.
        start = dates.first.toString()
        end = dates.second.toString()

        // A later item in the same group overwrites an earlier one. Any unmatched group, including
        // null, goes to orderOrReturnOption.
        for (selItem in selItems) {
            val optionGroup = selItem.group
            when {
                "OrderStatus".equals(optionGroup) -> orderStatus = selItem
                "UserOfDepartment".equals(optionGroup) -> userOfDepartment = selItem
                "DistChannels".equals(optionGroup) -> distChannels = selItem
                "Department".equals(optionGroup) -> department = selItem
                else -> orderOrReturnOption = selItem
            }
        }

        // Fields for groups absent from selItems keep their earlier values.
        return this
    }
}
