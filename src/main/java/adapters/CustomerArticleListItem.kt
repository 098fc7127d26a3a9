/*
 * Wraps a CustomerArticleList as a list row keyed by its customer id; isSameItem always returns
 * false.
 */
package adapters

import eu.galdarex.bgrouplibrary.data.db.tss.CustomerArticleList
import app.list.ListItem

class CustomerArticleListItem(val customerArticleList: CustomerArticleList) :
    ListItem(customerArticleList.customer.id.toString()) {

    override fun isSameItem(other: ListItem): Boolean = false
}
