package app.adapter

import android.text.TextUtils
import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.chemical.Product

/**
 * This class is used as a list item holding a chemical product
 *
 * @property product, chemical product shown by the item
 */
open class ProductItem(val product: Product?, id: String?) : ListItem(id) {
    /**
     * To check if item is same as given item or not
     *
     * @param other, listItem instance of object to compared against
     */
    override fun isSameItem(other: ListItem?): Boolean {
        // Items match only if both are ProductItems with equal ids and the same number, display
        // number, picture and title. Two null products with equal ids also match.
        return other is ProductItem
                && product?.articleNumber == other.product?.articleNumber
                && product?.articleNumberDisplay == other.product?.articleNumberDisplay
                && product?.previewPicture == other.product?.previewPicture
                && product?.articleTitle == other.product?.articleTitle
                && TextUtils.equals(id, other.id)
    }
}
