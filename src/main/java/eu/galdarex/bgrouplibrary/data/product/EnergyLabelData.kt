/*
 * Gson fills this payload from the JSON keys documents and product.
 */
package eu.galdarex.bgrouplibrary.data.product

import com.google.gson.annotations.SerializedName

data class EnergyLabelData(
    @SerializedName("documents")
    val documents: List<SingleDocumentData>,
    @SerializedName("product")
    val product: Product
)
