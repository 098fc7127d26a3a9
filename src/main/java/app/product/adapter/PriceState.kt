package app.product.adapter

/**
 * One line of the search result header (the category or the filter): its text, whether it has a
 * facet to open (arrow shown), whether nothing is selected, whether it can be tapped, and whether
 * its text is fixed (a category the search was opened for).
 */
class PriceState(
    val text: String?,
    val visible: Boolean,
    val loading: Boolean,
    val enabled: Boolean,
    val hasPrice: Boolean
)
