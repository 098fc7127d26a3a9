/*
 * A FilterSelection subtype for department options; it adds no members of its own.
 */
package eu.galdarex.bgrouplibrary.data.order

class Department(
     options: List<Option>,
     optionCount: Int
) : FilterSelection(options, optionCount)
