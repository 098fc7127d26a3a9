/*
 * Wraps ArticleItemData as a list item that never counts as the same item as another.
 */
package address

import app.list.ListItem
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.ArticleItemData

class ArticleListItem(id: String, val articleData: ArticleItemData) : ListItem(id) {

    override fun isSameItem(item: ListItem): Boolean {
        return false
    }

}
