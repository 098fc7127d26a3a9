/*
 * Holds a product's name, material id and its list of images.
 */
package eu.galdarex.bgrouplibrary.data.aftersales

import eu.galdarex.bgrouplibrary.data.product.Image

data class AfterSalesProduct(
    val name: String,
    val materialId: String,
    val images: List<Image>
)
