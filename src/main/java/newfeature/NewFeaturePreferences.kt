@file:JvmName("NewFeaturePreferences")

package newfeature

import account.NetPriceConfig
import android.content.SharedPreferences

/** The new-feature screen's flags live in the app's default preferences. */
val newFeaturePreferences: SharedPreferences get() = NetPriceConfig.preferences
