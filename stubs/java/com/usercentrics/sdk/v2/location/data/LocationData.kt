// Stand-in for the Usercentrics consent SDK (no registry serves it): the user's location as the SDK stores it (JSON).
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

@Serializable
data class LocationData(val location: UsercentricsLocation)

/** [a] the location data. */
@Serializable
data class LocationDataResponse(val a: LocationData)
