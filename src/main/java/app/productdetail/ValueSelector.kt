/*
 * Kind 0 returns the stored text whatever the argument; other kinds format the text with the
 * argument, which must be a non-null ValueItem.
 */
package app.productdetail

import app.listeners.StockStatus
import app.util.ValueFormatter
import app.util.ValueItem

class ValueSelector(val text: String?, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(arg1: Any?): Any? {
        when (kind) {
            0 -> {
                val withRequestTimeout = (arg1 as StockStatus?);
                 return this.text
            }
            else -> {
                val valueItem = (arg1 as ValueItem?);
                return ValueFormatter.format(this.text, valueItem!!)
            }
        }
    }
}
