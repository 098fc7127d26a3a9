package app.product.adapter

import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion

/**
 * The header row of a search result: the searched text and the number of results, the category
 * and filter lines, the advisor's question and the hint on alternative names and trade marks.
 */
class ProductDetailsItem(
    val title: String?,
    val quantity: Long,
    val grossPrice: PriceState,
    val netPrice: PriceState,
    val question: AdvisorQuestion?,
    val description: String?
) : ProductRow
