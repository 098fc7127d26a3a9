/*
 * Routes a click by the integer kind given at construction. One branch fetches or creates the
 * ConsentViewModel in the context's view-model store and then starts the consent activity. The
 * other builds a web-view intent titled with a localized string and starts it through
 * AppUtils.startActivitySafely.
 */
package app.cms.ui

import androidx.lifecycle.ViewModelProvider
import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelStoreOwner
import consent.ConsentViewModel
import eu.galdarex.bgrouplibrary.activities.WebViewActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.util2.AppUtils

// kind 0 opens the consent screen, any other kind the privacy policy page
class ButtonClickListener(private val context: Context, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // The cast requires the context to be a ViewModelStoreOwner, such as an activity;
                // any other context throws ClassCastException before the launch.
                ViewModelProvider(context as ViewModelStoreOwner).get(ConsentViewModel::class.java)
                ConsentViewModel.launchConsentActivity(context)
            }

            else -> {
                AppUtils.startActivitySafely(
                    context, WebViewActivity.createIntent(
                        context, "privacy", "common_sidemenu_privacy", LocalizationManager.localize(
                            "tracking_screen_privacy_policy"
                        ).toString(), true
                    )
                )
            }
        }
    }
}
