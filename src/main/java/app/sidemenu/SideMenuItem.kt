/*
 * Builds side-menu entries from an integer item type and opens the matching screen when an entry
 * is chosen. One constructor derives the row's view type, localization key and icon from the item
 * type alone, and the other takes a ready label and only picks between two view types and icons.
 * launchTarget reads the same itemType and the presenter's activity to build and start the target
 * intent. The item type therefore has to agree between construction and launch; both read the same
 * stored value.
 */
package app.sidemenu

import android.content.ComponentName
import android.content.Intent
import consent.ConsentViewModel
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.SettingsActivity
import eu.galdarex.bgrouplibrary.activities.WebViewActivity
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity
import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.activities.licenses.LicensesActivity
import eu.galdarex.bgrouplibrary.activities.newfeatures.NewFeaturesActivity
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionListActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.activities.reorder.ReorderProductActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScanReportActivity
import eu.galdarex.bgrouplibrary.activities.ssp.CustomerServiceActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.ui4.MainActivityBinder
import menu.ListItem
import app.address.adapter.CallbackAdapter
import app.util2.AppUtils

/**
 * Each entry stores its item type and presenter permanently, and launchTarget uses both each time
 * the entry is chosen.
 */
class SideMenuItem : ListItem {
    val itemType: Int
    val presenter: MainActivityBinder

    /**
     * Passes three values to ListItem, all computed from itemType by separate when expressions.
     * For example, itemType 16 gives view type 108, the key "tile_reorder_title" and the reorder
     * icon, and launchTarget then opens ReorderProductActivity.
     */
    constructor(presenter: MainActivityBinder, itemType: Int) : super(
        when (itemType) {
            1 -> 104
            2 -> 101
            3 -> 103
            4 -> 100
            16 -> 108
            18 -> 107
            else -> 102
        },
        when (itemType) {
            1 -> "common_sidemenu_offers"
            2 -> "scan_report_title"
            3 -> "common_sidemenu_bookmarks"
            4 -> "common_sidemenu_cart"
            5 -> "construction_mode_chemical_database"
            7 -> "common_sidemenu_delivery_address_administration"
            8 -> "common_sidemenu_imprint"
            9 -> "invoice_screen_title"
            10 -> "legal_information"
            12 -> "newsletter_sidemenu_title"
            13 -> "order_history_title"
            14 -> "common_sidemenu_privacy"
            15 -> "common_sidemenu_data_privacy_settings"
            16 -> "tile_reorder_title"
            17 -> "settings_title"
            18 -> "tile_subscription_title"
            19 -> "common_sidemenu_terms_and_conditions"
            else -> "order_approval_title"
        },

        when(itemType) {
            1 -> R.drawable.ic_sidemenu_offers
            2 -> R.drawable.ic_sidemenu_scan_report
            3 -> R.drawable.ic_sidemenu_bookmarks
            4 -> R.drawable.ic_sidemenu_cart
            5 -> R.drawable.ic_sidemenu_chemical_database
            7 -> R.drawable.ic_sidemenu_delivery_addresses
            8 -> R.drawable.ic_sidemenu_imprint
            9 -> R.drawable.ic_sidemenu_invoices
            10 -> R.drawable.ic_sidemenu_legal_information
            12 -> R.drawable.ic_sidemenu_newsletter
            13 -> R.drawable.ic_sidemenu_order_history
            14 -> R.drawable.ic_sidemenu_privacy
            15 -> R.drawable.ic_sidemenu_privacy_settings
            16 -> R.drawable.ic_sidemenu_reorder
            17 -> R.drawable.ic_sidemenu_settings
            18 -> R.drawable.ic_sidemenu_subscriptions
            19 -> R.drawable.ic_sidemenu_terms
            else -> R.drawable.ic_sidemenu_order_approval
        }
    ) {
        this.itemType = itemType
        this.presenter = presenter
    }

    /**
     * Takes the label text directly instead of a localization key. Type 11 gets view type 106 and
     * the service icon; every other type gets 105 and the generic entry icon.
     */
    constructor(presenter: MainActivityBinder, label: String?, itemType: Int) : super(
        when (itemType) {
            11 -> 106
            else -> 105
        },
        label,
        when (itemType) {
            11 -> R.drawable.ic_sidemenu_service
            else -> R.drawable.ic_sidemenu_entry
        }
    ) {
        this.itemType = itemType
        this.presenter = presenter
    }

    /**
     * Chooses the destination purely from itemType. Most branches use startActivityWithTransition;
     * the cart uses plain startActivity, and types 6, 11 and 18 go through
     * AppUtils.startActivitySafely.
     */
    override fun launchTarget() {
        val binder = presenter

        when (itemType) {
            // Same screen as order history (type 13), but with mode "APPROVAL", request code 2 and
            // the approval reason text passed to startActivityRequiringPin together with the
            // loaded user.
            0 -> {
                val user = app.util.AppUtils.loadUser()
                val activity = binder.activity
                val intent = Intent(activity, OrderListActivity::class.java)
                intent.putExtra("extra.mode", "APPROVAL")
                activity.startActivityRequiringPin(
                    user, intent, 2,
                    LocalizationManager.localize("local_authentication_reason_order_approval").toString()
                )
            }
            1 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        PromotionListActivity::class.java
                    )
                )
            }
            2 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        ScanReportActivity::class.java
                    )
                )
            }
            3 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        BookmarkListActivity::class.java
                    )
                )
            }
            // The cart is the only destination started with plain startActivity rather than a
            // transition or the safe helper.
            4 -> {
                binder.activity.startActivity(
                    Intent(
                        binder.activity,
                        CheckoutActivity::class.java
                    )
                )
            }
            5 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        ChemicalListActivity::class.java
                    )
                )
            }
            6 -> {
                AppUtils.startActivitySafely(
                    binder.activity,
                    Intent(binder.activity, CustomerServiceActivity::class.java)
                )
            }
            7 -> {
                val activity = binder.activity
                val intent = Intent(activity, DeliveryAddressesActivity::class.java)
                // setComponent replaces the component set by the Intent constructor with one built
                // from the app's package name and the class name written as a string.
                intent.setComponent(
                    ComponentName(
                        activity.packageName,
                        "eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity"
                    )
                )
                activity.startActivityWithTransition(intent)
            }
            8 -> {
                val activity = binder.activity
                // The imprint, privacy and terms pages all use WebViewActivity.createIntent with a
                // page key, a localization key and a resolved string resource; they differ only in
                // those values and the final flag.
                binder.activity.startActivityWithTransition(
                    WebViewActivity.createIntent(
                        activity,
                        "imprint",
                        "common_sidemenu_imprint",
                        activity.getString(R.string.common_sidemenu_imprint),
                        false
                    )
                )
            }
            9 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        InvoiceListActivity::class.java
                    )
                )
            }
            10 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        LicensesActivity::class.java
                    )
                )
            }
            11 -> {
                AppUtils.startActivitySafely(
                    binder.activity,
                    Intent(binder.activity, NewFeaturesActivity::class.java)
                )
            }
            12 -> {
                binder.activity.startActivityWithTransition(app.util.AppUtils.createNewsletterIntent(binder.activity))
            }
            // Shares OrderListActivity with type 0 and is told apart only by the "HISTORY" mode
            // extra, request code 0 and its own reason text.
            13 -> {
                val user = app.util.AppUtils.loadUser()
                val activity = binder.activity
                val intent = Intent(activity, OrderListActivity::class.java)
                intent.putExtra("extra.mode", "HISTORY")
                activity.startActivityRequiringPin(
                    user, intent, 0,
                    LocalizationManager.localize("local_authentication_reason_order_history").toString()
                )
            }
            14 -> {
                val activity = binder.activity
                // Privacy is the only web page that passes true as the final createIntent
                // argument; imprint and terms pass false.
                binder.activity.startActivityWithTransition(
                    WebViewActivity.createIntent(
                        activity,
                        "privacy",
                        "common_sidemenu_privacy",
                        activity.getString(R.string.common_sidemenu_privacy),
                        true
                    )
                )
            }
            15 -> {
                val activity = binder.activity
                // The consent screen is launched once a ConsentViewModel is obtained for this
                // activity via CallbackAdapter.
                CallbackAdapter(activity)
                    .getViewModel(ConsentViewModel::class.java)

                ConsentViewModel.launchConsentActivity(activity)
            }
            16 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        ReorderProductActivity::class.java
                    )
                )
            }
            17 -> {
                binder.activity.startActivityWithTransition(
                    Intent(
                        binder.activity,
                        SettingsActivity::class.java
                    )
                )
            }
            // The subscription screen is started through startActivitySafely rather than with a
            // transition.
            18 -> {
                val activity = binder.activity
                AppUtils.startActivitySafely(
                    activity,
                    Intent(
                        activity,
                        SubscriptionActivity::class.java
                    )
                )
            }
            else -> {
                // Every unlisted type lands here, including 19, which is the terms-and-conditions
                // type in the constructor's label and icon tables.
                val activity = binder.activity
                binder.activity.startActivityWithTransition(
                    WebViewActivity.createIntent(
                        activity,
                        "terms_and_conditions",
                        "common_sidemenu_terms_and_conditions",
                        activity.getString(R.string.common_sidemenu_terms_and_conditions),
                        false
                    )
                )
            }
        }
    }
}
