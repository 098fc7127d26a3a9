// Stand-in for the Usercentrics consent SDK (no registry serves it): what the consent layer is shown with, and the
// callback that gets its result.
package consentsetup

import android.app.Activity
import consent.ConsentBannerSettings

class SetupParams(val activity: Activity, val bannerSettings: ConsentBannerSettings) {
    var resultCallback: ((Any?) -> Any?)? = null
}
