package app.product.adapter

/**
 * One line of the search result header (the category or the filter): its text, whether it has a
 * facet to open (it can be tapped), whether nothing is selected, whether a selection is active
 * (the reset arrow shows), and whether its text is fixed (a category the search was opened for).
 */
class PriceState(
    val text: String?,
    val enabled: Boolean,
    val loading: Boolean,
    val visible: Boolean,
    val hasPrice: Boolean
)
