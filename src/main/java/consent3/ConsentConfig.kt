/*
 * Groups the fetcher, device storage and logger for consent handling. Locale and location stay
 * null until set.
 */
package consent3

import app.logging.AppLogger
import app.settings.fetch.EtagCachedFetch
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import device.storage.DeviceStorage

class ConsentConfig(

    val api: EtagCachedFetch,
    val storage: DeviceStorage,
    val logger: AppLogger,

    ) {

    var locale: String? = null
    var location: UsercentricsLocation? = null

    companion object

}
