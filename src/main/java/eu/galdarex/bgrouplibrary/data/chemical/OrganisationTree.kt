/*
 * Models one organisation node read by Gson, with subsidiaries and departments nested as further
 * trees of the same type.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName

/**
 * The nrOfProducts field reads the JSON count of products at this node and below.
 */
data class OrganisationTree (

	@SerializedName("uid") val uid : String?,
	@SerializedName("name") val name : String?,
	@SerializedName("nrOfProductsAtActualNodeAndBelow") val nrOfProducts : Int?,
	@SerializedName("users") val users : List<User>?,
	@SerializedName("subsidiaries") val subsidiaries : List<OrganisationTree>?,
	@SerializedName("departments") val departments : List<OrganisationTree>?

)
