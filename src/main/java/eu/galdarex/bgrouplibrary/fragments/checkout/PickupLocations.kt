package eu.galdarex.bgrouplibrary.fragments.checkout

import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.sydebex.LocationViewModel
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.RequestState
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import java.io.IOException
import java.util.Locale

/**
 * The device's last known location (kept in [LocationViewModel.lastLocation]) and the postal code
 * there; an error result when there is no location, no permission or no postal code for it.
 */
fun LocationViewModel.getPostalCodeFromLastLocation(context: Context): LiveData<DataResult<*>> {
    val result = MutableLiveData<DataResult<*>>()
    val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
    val location = try {
        manager?.getProviders(true)?.mapNotNull { manager.getLastKnownLocation(it) }?.maxByOrNull { it.time }
    } catch (e: SecurityException) {
        null
    }
    lastLocation = location
    if (location == null) {
        result.value = LocationViewModel.createRepository("no last location")
        return result
    }
    val postalCode = try {
        @Suppress("DEPRECATION")
        Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()?.postalCode
    } catch (e: IOException) {
        null
    }
    result.value = if (postalCode != null) DataResult(RequestState.ofResult(false), postalCode)
    else LocationViewModel.createRepository("no postal code at the last location")
    return result
}

/**
 * The pickup points near a postal code: DPD parcel points for [dpdPostalCode], click & collect
 * stores for [ccPostalCode], both kinds when both are given.
 */
fun LocationViewModel.loadPointsOfService(context: Context, dpdPostalCode: String?, ccPostalCode: String?): LiveData<DataResult<*>> {
    val filter = when {
        dpdPostalCode != null && ccPostalCode != null -> ""
        dpdPostalCode != null -> "dpd"
        else -> "clickcollect"
    }
    @Suppress("UNCHECKED_CAST")
    return UserDataRepository.getInstance(context).getPointsOfService(dpdPostalCode ?: ccPostalCode, filter, false) as LiveData<DataResult<*>>
}
