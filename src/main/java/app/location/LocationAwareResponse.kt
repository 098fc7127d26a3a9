/*
 * Pairs any response payload, possibly null, with a Usercentrics location.
 */
package app.location

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

data class LocationAwareResponse (val data: Any?, val location: UsercentricsLocation)
