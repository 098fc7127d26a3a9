/*
 * Narrows matching to other OrderDetailValueItem instances with equal key and value; id is still
 * ignored.
 */
package app.orderapproval.adapter

import app.list.ListItem

class OrderDetailValueItem(id: String?, key: String?, value: String) : OrderDetailKeyValueItem(id, key, value) {

    override fun isSameItem(otherItem: ListItem): Boolean {
        return otherItem is OrderDetailValueItem && (key == otherItem.key && value == otherItem.value)
    }
}
