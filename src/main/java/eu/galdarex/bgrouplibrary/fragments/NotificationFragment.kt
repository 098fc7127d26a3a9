/*
 * Shows a screen with one localized button that opens the system's notification settings for this
 * app. The click goes through the companion function, which builds the settings intent from the
 * fragment's context and hands it to AppUtils.startActivitySafely.
 */
package eu.galdarex.bgrouplibrary.fragments

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentBaustellenBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.util2.AppUtils

class NotificationFragment : UserAwareFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent, so the layout's root is not given layout parameters from the
        // container.
        val view = inflater.inflate(R.layout.fragment_switch_maintenance, null, false)
        val binding = FragmentBaustellenBinding.bind(view)
        setViewBinding(binding)

        binding.fragmentSwitchMaintenanceTryAgainButton.apply {
            text = LocalizationManager.localize("settings_push_notifications_button").toString()
            setOnClickListener { openNotificationSettings(this@NotificationFragment, it) }
        }

        return view
    }

    companion object {
        fun openNotificationSettings(fragment: NotificationFragment, view: View) {
            // If the fragment has no context, for example after detaching, the click does nothing.
            fragment.context?.let {
                val intent = Intent()
                intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // EXTRA_APP_PACKAGE tells the settings screen which app's notification settings to
                // show.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, it.packageName)
                AppUtils.startActivitySafely(it, intent)
            }
        }
    }
}
