/*
 * Bundles loaded Usercentrics settings with a service list and a separate count.
 */
package consent.template

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

data class NewSettingsData(
    val data: UsercentricsSettings,
    val services: List<Any>,
    val servicesCount: Int
)
