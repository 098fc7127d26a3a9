// Stand-in for the Usercentrics consent SDK (no registry serves it): the user's country and region, empty when unknown.
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

@Serializable
data class UsercentricsLocation(
    val countryCode: String = "",
    val regionCode: String = "",
) {
    fun isEmpty(): Boolean = countryCode.isBlank() && regionCode.isBlank()
}
