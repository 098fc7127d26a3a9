package app.ui3

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.product.Product

/**
 * A product row of a product advisor step, keyed by its article number.
 */
class ProductItem(id: String?, val product: Product) : ListItem(id)
