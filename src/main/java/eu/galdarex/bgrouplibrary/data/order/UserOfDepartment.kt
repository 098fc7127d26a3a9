/*
 * Department user filter built only from the options and index passed to FilterSelection.
 */
package eu.galdarex.bgrouplibrary.data.order

class UserOfDepartment(
    options: List<Option>,
    index: Int
) : FilterSelection(options, index)
