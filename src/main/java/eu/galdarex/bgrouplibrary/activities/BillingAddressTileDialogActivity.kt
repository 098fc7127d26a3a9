/*
 * Shows an alert dialog with up to two actions: one opens a mail composer for an address from the
 * launching intent, and the other opens the phone dialer for a number passed the same way. Both
 * extras are read lazily and shared by the button handlers and by the show listener, which hides
 * the button of any missing extra. Dismissing the dialog calls finish(), so the activity ends with
 * the dialog.
 */
package eu.galdarex.bgrouplibrary.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class BillingAddressTileDialogActivity : DialogActivity() {
    /**
     * Read from the intent on first access and cached after that; it is null when the extra was
     * not supplied.
     */
    val emailLazy = lazy { intent.getStringExtra("BillingAddressTileDialogActivity.EXTRA_EMAIL_ADDRESS") }
    val callLazy = lazy { intent.getStringExtra("BillingAddressTileDialogActivity.EXTRA_CALL_CUSTOMER_SERVICE") }

    override fun showDialog() {
        dialogBuilder.setTitle(title)
                .setMessage(text)
                .setOnDismissListener { finish() }
                .setPositiveButton(LocalizationManager.localize("tile_billing_address_dialog_button_send_email").toString()) { _, _ ->
                    emailLazy.value?.let {
                        val intent = Intent(Intent.ACTION_SENDTO).apply {
                            // With ACTION_SENDTO and a mailto: URI, only apps that handle that
                            // scheme can receive the intent.
                            data = Uri.parse("mailto:$it")
                        }

                        // If no app can take the intent, the exception is swallowed and the tap
                        // has no visible effect.
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) { }
                    }
                }
                .setNegativeButton(LocalizationManager.localize("tile_billing_address_dialog_button_call_customer_service").toString()) { _, _ ->
                    callLazy.value?.let {
                        val intent = Intent(Intent.ACTION_DIAL).apply {
                            // Spaces, slashes and hyphens are stripped before building the tel:
                            // URI, so "0800 / 123-45" becomes "tel:080012345"; other characters
                            // such as '+' or parentheses are kept.
                            data = Uri.parse("tel:${it.filter { val c = it.toString(); return@filter c != " " && c != "/" && c != "-" }}")
                        }

                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) { }
                    }
                }
                .create().apply {
                    // Hide the buttons whose target is not available
                    setOnShowListener {
                        // The ?.let skips this step if the dialog has no such button; GONE removes
                        // the button from the layout rather than leaving an empty slot.
                        getButton(AlertDialog.BUTTON_POSITIVE)?.let {
                            it.visibility = if (emailLazy.value == null) View.GONE else View.VISIBLE
                        }

                        getButton(AlertDialog.BUTTON_NEGATIVE)?.let {
                            it.visibility = if (callLazy.value == null) View.GONE else View.VISIBLE
                        }
                    }
                    show()
                }
    }

    companion object
}
