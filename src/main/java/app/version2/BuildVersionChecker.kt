/*
 * Decides whether the device runs VANILLA_ICE_CREAM or later, also counting a preview build of
 * that release by its codename.
 */
package app.version2

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object BuildVersionChecker {
    // Reads the SDK extension levels once when the checker is first used
    init {
        val sdkInt = Build.VERSION.SDK_INT
        // SdkExtensions exists only from API 30, so each read is guarded; the returned versions
        // are discarded.
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(30)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(31)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(33)
        }
        if (sdkInt >= 30) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    val isVanillaIceCreamOrLater: Boolean
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                return true
            }

            // On the level just below, a non-release codename counts by uppercase ordering:
            // "VANILLAICECREAM" equals the target and passes, while "UPSIDEDOWNCAKE" sorts before
            // it, since U comes before V, and fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM - 1) {
                val releaseName = Build.VERSION.CODENAME
                if (releaseName != "REL") {
                    return releaseName.uppercase(Locale.ROOT) >= "VanillaIceCream".uppercase(Locale.ROOT)
                }
            }
            return false
        }
}
