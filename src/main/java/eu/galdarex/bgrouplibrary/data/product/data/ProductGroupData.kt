/*
 * Serializable holder for a product group's label, color and text color.
 */
package eu.galdarex.bgrouplibrary.data.product.data

import java.io.Serializable

data class ProductGroupData(
    val productGroupLabel: String,
    val productGroupColor: String,
    val productGroupTextColor: String
) : Serializable {

}
