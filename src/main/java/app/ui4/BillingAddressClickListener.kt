/*
 * Handles a button press in the billing address dialog. Kind 0 opens an email composer addressed
 * to the activity's email, and any other kind opens the dialer with its phone number. Both values
 * are read through the activity's lazy delegates at click time. The dialog is dismissed before any
 * intent starts.
 */
package app.ui4

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.util2.AppUtils
import dialogs.DialogUtils
import eu.galdarex.bgrouplibrary.activities.BillingAddressTileDialogActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class BillingAddressClickListener(
    private val activity: BillingAddressTileDialogActivity,
    private val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(p0: DialogInterface?, p1: Int) {
        when (kind) {
            // Only 0 selects email; every other value, not just 1, takes the phone path below.
            0 -> {
                val companyEmail: String? by activity.emailLazy
                // Dismissal happens even when the address is null, so the dialog can close with
                // nothing launched.
                p0?.dismiss()

                companyEmail?.let { email ->
                    try {
                        val emailSubject =
                            LocalizationManager.localize("tile_billing_address_dialog_email_subject_customer_service")
                                .toString()
                        val emailIntent = Intent(Intent.ACTION_SEND)
                        // The rfc822 MIME type limits the chooser to apps that handle email
                        // messages.
                        emailIntent.type = "message/rfc822"
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        // A blank localized subject is left out instead of being sent as an empty
                        // subject extra.
                        emailSubject.takeIf { !it.isBlank() }?.let { subject ->
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
                        }
                        AppUtils.startActivitySafely(activity, Intent.createChooser(emailIntent, ""))
                    } catch (e: ActivityNotFoundException) {
                        // This error dialog appears only if an ActivityNotFoundException gets past
                        // startActivitySafely.
                        DialogUtils.showDialog(
                            activity,
                            LocalizationManager.localize("email_app_not_found_error_title").toString(),
                            LocalizationManager.localize("email_app_not_found_error_message").toString(),
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            true
                        )
                    }
                }
            }

            else -> {
                val companyPhone: String? by activity.callLazy
                p0?.dismiss()

                companyPhone?.let { phone ->
                    try {
                        // A blank number launches nothing; the email path above has no matching
                        // blank check on the address.
                        if (!phone.isBlank()) {
                            // ACTION_DIAL with a tel: URI opens the dialer with the number filled
                            // in and does not place the call.
                            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                            AppUtils.startActivitySafely(activity, callIntent)
                        }
                    } catch (e: ActivityNotFoundException) {
                        // A missing dialer is only logged, and the user sees no message.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
