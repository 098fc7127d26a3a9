/*
 * Gson maps the cmProductTableDATAList JSON array onto a nullable product list.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName

data class ProductList (

	@SerializedName("cmProductTableDATAList") val data : List<Product>?


)
