/*
 * Holds a characteristic's string values and scores it by counting "active" entries, capped at
 * five.
 */
package eu.galdarex.bgrouplibrary.data.product.data

import java.io.Serializable
import java.util.Collections

data class MainProductCharacteristic(val characteristicName : String, val value : List<String>) : Serializable {

	fun getNumericValue() : Int {
		val count = Collections.frequency(value, "active")
		return if(count>5) 5 else count
	}

}
