/*
 * Base for filter groups: optionCount is passed in separately and is not derived from
 * options.size.
 */
package eu.galdarex.bgrouplibrary.data.order

open class FilterSelection(
    open val options: List<Option>,
    open val optionCount: Int
)
