/*
 * Wraps a MainProductCharacteristic as a list entry, passing its name to ListItem; isSameItem
 * counts another entry as the same only when it is also a MainCharacteristicItem with an equal id.
 */
package app.product.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.product.data.MainProductCharacteristic

class MainCharacteristicItem(data: MainProductCharacteristic) : ListItem(data.characteristicName) {

    val characteristic: MainProductCharacteristic = data

    override fun isSameItem(other: ListItem?): Boolean {
        if (other is MainCharacteristicItem) {
            if (id != other.id) {
                return false
            } else {
                return true
            }
        }
        return false
    }
}
