/*
 * Keeps a location in memory and as JSON in shared preferences: restoreLocation prefers the
 * injected_location entry, may fall back to the location entry, and passes an accepted result to
 * saveLocation, which sets the field and rewrites the location entry.
 */
package app.location2

import M6.SignInFailureCallback
import com.usercentrics.sdk.v2.location.data.LocationData
import com.usercentrics.sdk.v2.location.data.LocationDataResponse
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import consent2.ConsentFlags
import location.LocationStore
import serializers.serializerFor
import kotlin.reflect.typeOf

class LocationCache(
    private val locationRepository: LocationStore,
    private val networkStrategy: ConsentFlags,
) {
    var location: UsercentricsLocation = UsercentricsLocation()

    fun restoreLocation(): Boolean {
        val injectedJson = locationRepository.storage.preferences.sharedPreferences.getString("injected_location", null)
        val injected: LocationData? = if (injectedJson == null) {
            null
        } else {
            SignInFailureCallback.json.decode(injectedJson, LocationDataResponse.serializer()).a
        }

        // Without a usable injected location, fall back to the stored one when the strategy allows it
        var tmpLocation: UsercentricsLocation? = injected?.a
        // Reads the stored entry only if the injected result is missing or its a() is not false,
        // and enabled is set; the stored result then replaces it, even if the stored one is
        // absent.
        if (tmpLocation?.a() != false && networkStrategy.enabled) {
            val storedJson = locationRepository.storage.preferences.sharedPreferences.getString("location", null)
            val stored: LocationData? = if (storedJson == null) {
                null
            } else {
                SignInFailureCallback.json.decode(storedJson, LocationDataResponse.serializer()).a
            }
            tmpLocation = stored?.a
        }

        // For example, with no injected entry, enabled true and a stored entry whose a() is false,
        // that value is saved again and true is returned; with enabled false, false is returned
        // and the field is unchanged.
        if (tmpLocation != null && !tmpLocation.a()) {
            saveLocation(tmpLocation)
            return true
        }

        return false
    }

    fun saveLocation(location: UsercentricsLocation) {
        this.location = location
        val response = LocationDataResponse(LocationData(location))
        val json = SignInFailureCallback.json
        val serialized = json.encode(serializerFor(json.serializersModule, typeOf<LocationDataResponse>()), response)
        locationRepository.storage.preferences.putString("location", serialized)
    }
}
