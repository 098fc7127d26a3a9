/*
 * Handles clicks on the account settings screen, with the kind choosing the action: an information
 * dialog about changing the e-mail, opening the password screen, a delete confirmation, opening
 * the salutation drop-down, copying a stored token to the clipboard, or opening the newsletter
 * screen. The delete button hands off to AccountDialogClickListener kind 2, which starts the user
 * request and reports back through UserInfoBinder. All texts come from LocalizationManager keys,
 * and screen changes go through the activity's startActivityWithTransition.
 */
package app.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.view.View

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountPasswordActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity
import eu.galdarex.bgrouplibrary.data.helper.SecurityHelper
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

import app.appcompat.AlertDialogBuilder

class AccountSettingsClickListener(val activity: AccountSettingsActivity, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val builder = AlertDialogBuilder(activity, R.style.DialogStyle2Button)
                    .setTitle(LocalizationManager.localize("user_information_change_email").toString())
                val message = LocalizationManager.localize("user_information_change_email_info").toString()
                builder.params.message = message
                // OK has no listener, so the dialog only informs and changes nothing.
                builder.setPositiveButton(LocalizationManager.localize("common_ok").toString(), null)
                builder.show()
                return
            }
            1 -> {
                activity.startActivityWithTransition(Intent(activity, AccountPasswordActivity::class.java))
                return
            }
            2 -> {
                val builder = AlertDialogBuilder(activity, R.style.DialogStyle2Button)
                    .setTitle(LocalizationManager.localize("user_information_delete_alert_title").toString())
                val message = LocalizationManager.localize("user_information_delete_alert_message").toString()
                builder.params.message = message
                // Confirming shows the progress overlay and starts the request whose result
                // restarts the app or shows the deletion error.
                builder.setPositiveButton(
                    LocalizationManager.localize("common_delete").toString(),
                    AccountDialogClickListener(activity, 2)
                )
                // The cancel button has no listener and only closes the dialog.
                builder.setButton(LocalizationManager.localize("common_cancel").toString(), null)
                builder.show()
                return
            }
            3 -> {
                activity.etSalutation.showDropDown()
                return
            }
            4 -> {
                // Does nothing if no token is stored under this key.
                val token = SecurityHelper.getStringFromSecureSharedPreferences("FIREBASE_TOKEN_GLOBAL", null) ?: return
                val data = ClipData.newPlainText("PRIMARY_CLIPBOARD_LABEL", token)
                // The clipboard service is looked up by its name string and cast; the token is
                // stored as plain text under a fixed label.
                val systemService = activity.getSystemService("clipboard")
                (systemService as ClipboardManager).setPrimaryClip(data)
                return
            }
            else -> {
                // Any kind other than 0 to 4 opens the newsletter screen.
                val intent = Intent(activity, NewsletterActivity::class.java)
                // The component pairs this app's package name with the activity class name built
                // from two string parts, so the target is named explicitly.
                intent.component = ComponentName(
                    activity.packageName,
                    "eu.galdarex.bgrouplibrary" + ".activities.newsletter.NewsletterActivity"
                )
                activity.startActivityWithTransition(intent)
                return
            }
        }
    }
}
