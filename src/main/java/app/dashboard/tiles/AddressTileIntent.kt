/*
 * Turns an AddressEntry into the Intent a dashboard tile launches, with the branch picked by the
 * constructor's kind. Kind 0 builds a billing-address dialog carrying the formatted address, a
 * localized title and contact text, and the company's email and phone. Any other kind opens the
 * delivery address list for a primary entry and a plain dialog for any other entry. accepts
 * returns true only for a non-null primary entry under a non-zero kind, and createIntent returns
 * null whenever data is null.
 */
package app.dashboard.tiles

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.common.FormatUtils
import app.common.MainApplication
import eu.galdarex.bgrouplibrary.activities.BillingAddressTileDialogActivity
import eu.galdarex.bgrouplibrary.activities.DialogActivity
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * kind chooses between branch 0 and every other value in both overrides; intent is passed on to
 * IntentTile.
 */
class AddressTileIntent(
    private val kind: Int,
    intent: Intent?
) : IntentTile(intent) {
    override fun accepts(data: Any?): Boolean {
        when (kind) {
            0 -> {
                // The cast lets null through but throws ClassCastException for a non-null value
                // that is not an AddressEntry; the same holds for every cast of data below.
                val entry = data as AddressEntry?
                return false
            }
            else -> {
                val entry = data as AddressEntry?
                if (entry != null) {
                    // Outside kind 0 the primary flag decides acceptance, so primary=true gives
                    // true and primary=false gives false.
                    return entry.primary
                }
                return false
            }
        }
    }

    override fun createIntent(context: Context, data: Any?): Intent? {
        when (kind) {
            0 -> {
                val entry = data as AddressEntry?
                if (entry != null) {
                    val company = CompanyRepository.getInstance(MainApplication.appInstance).company
                    // company!! throws NullPointerException when the repository holds no company,
                    // so this branch needs the company to be loaded before it runs.
                    val email = company!!.displayEmail
                    val phone = company!!.displayPhone
                    val adresse = FormatUtils.formatAddress(entry.address)
                    val contactCustomerServiceLabel =
                        LocalizationManager.localize("tile_billing_address_dialog_contact_customer_service")
                    // The dialog text is the formatted address, a blank line, then the contact
                    // label, so an address A and a label L give A followed by two newlines and
                    // then L.
                    var billingAddressText = adresse
                    billingAddressText += "\n\n"
                    billingAddressText += contactCustomerServiceLabel
                    val title =
                        LocalizationManager.localize("tile_billing_address_dialog_title")
                    val titleResult = title.toString()
                    val intent = Intent(context, BillingAddressTileDialogActivity::class.java)
                    intent.putExtra("extra.title", titleResult)
                    intent.putExtra("extra.text", billingAddressText)
                    // A null email or phone becomes an empty string, so both extras are set on
                    // every billing intent.
                    intent.putExtra("BillingAddressTileDialogActivity.EXTRA_EMAIL_ADDRESS", email ?: "")
                    intent.putExtra("BillingAddressTileDialogActivity.EXTRA_CALL_CUSTOMER_SERVICE", phone ?: "")
                    return intent
                }
                return null
            }
            else -> {
                val entry = data as AddressEntry?
                if (entry != null) {
                    val dialogTitleCode = DeliveryAddressesActivity.DEFAULT_RESULT
                    val packageName = context.packageName
                    val className =
                        "eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity"
                    // The component built next replaces the class target, naming the activity by
                    // its full class name inside the running app's package.
                    val intent = Intent(context, DeliveryAddressesActivity::class.java)
                    val cn = ComponentName(packageName, className)
                    intent.setComponent(cn)
                    var dialogTitle =
                        LocalizationManager.localize("tile_shipping_address_title")
                            .toString()
                    val adresse = FormatUtils.formatAddress(entry.address)
                    val dialogValue =
                        DialogActivity.UNSET_VALUE
                    // A non-primary address is only shown in a dialog
                    if (!entry.primary) {
                        // DialogActivity gets the localized shipping title and the formatted
                        // address under the same title and text keys as the billing dialog.
                        val dialogIntent = Intent(context, DialogActivity::class.java)
                        dialogIntent.putExtra("extra.title", dialogTitle)
                        dialogIntent.putExtra("extra.text", adresse)
                        return dialogIntent
                    }
                    // A primary entry opens the delivery address list instead of a dialog.
                    return intent
                }
                return null
            }
        }
    }
}
