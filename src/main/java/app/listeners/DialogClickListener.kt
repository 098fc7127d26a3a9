/*
 * Routes a dialog button press to one of several actions chosen by kind, with target cast to
 * whatever that kind expects, so a mismatched target throws ClassCastException. Kinds 0, 1, 8, 10
 * and 11 call dismiss themselves, and the others do not call it here. Only kind 6 uses which, by
 * handing dialog and which to ShippingFragment. Any kind outside 0 to 14 finishes the activity of
 * an AppInfoItem.
 */
package app.listeners

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import appinfo.AppInfoItem
import app.ui3.ResponseCallback
import eu.galdarex.bgrouplibrary.activities.DialogActivity
import eu.galdarex.bgrouplibrary.activities.address.BaseAddressActivity
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkDetailActivity
import eu.galdarex.bgrouplibrary.activities.newfeatures.NewFeaturesActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.activities.ssp.CustomerServiceActivity
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.database.Database
import eu.galdarex.bgrouplibrary.fragments.ForgotPasswordFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment
import eu.galdarex.bgrouplibrary.repository.CustomerRepository
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import app.callbacks2.CustomerByIdCallable
import app.ui4.ResultHandler2
import app.ui4.ShortcutActivity

class DialogClickListener(
    val target: Any?,
    val kind: Int,
) : DialogInterface.OnClickListener {
    /**
     * Wraps a plain lambda as kind 1, which dismisses the dialog and then invokes it;
     * loadGiftCampaign uses this for its retry action.
     */
    constructor(action: () -> Unit) : this(action, 1)

    override fun onClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                (target as GiftCampaignLayout).giftAbstractOrderActions.onDismiss()
            }

            1 -> {
                dialog.dismiss()
                @Suppress("UNCHECKED_CAST")
                (target as () -> Unit)()
            }

            // The !! throws if the fragment behind the ResponseCallback is no longer attached to
            // an activity.
            2 -> {
                (
                    (target as ResponseCallback).target as ForgotPasswordFragment
                ).activity!!.finish()
            }

            3 -> {
                (target as DialogActivity).finish()
            }

            4 -> {
                ((target as ResultHandler2).source as ShortcutActivity).recreate()
            }

            5 -> {
                // The pick-up map's error dialog: retry.
                (target as Runnable).run()
            }

            6 -> {
                ShippingFragment.onDialogClick(
                    target as ShippingFragment,
                    dialog,
                    which,
                )
            }

            7 -> {
                (target as BookmarkDetailActivity).deleteBookmark(true)
            }

            8 -> {
                dialog.dismiss()
                (target as NewFeaturesActivity).loadAppVersion()
            }

            9 -> {
                // The scan queue's partial add-to-cart error: retry.
                (target as ScannerQueueFragment).addAllToCart()
            }

            // The binding's encodedPayload must be a SwipeRefreshLayout; its refresh indicator is
            // turned off, the dialog dismissed, then loadOrders(false) reloads.
            10 -> {
                (target as OrderListActivity).also {
                    (it.binding.encodedPayload as SwipeRefreshLayout).isRefreshing = false
                    dialog.dismiss()
                    it.loadOrders(false)
                }
            }

            11 -> {
                dialog.dismiss()
                (target as CustomerServiceActivity).loadCustomerServices()
            }

            // The adapter is nullable; when it is null the press does nothing.
            12 -> {
                (target as DeliveryAddressesActivity).adapter?.refresh()
            }

            13 -> {
                (
                    target as BaseAddressActivity
                ).apply {
                    // setResult comes before finish so that RESULT_OK and the marker extra, whose
                    // key and value are the same string, reach the caller.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(
                                "SAME_DAY_DELIVERY_DATA_RETURNING_TO_CART",
                                "SAME_DAY_DELIVERY_DATA_RETURNING_TO_CART",
                            )
                        },
                    )
                    finish()
                }
            }

            14 -> {
                // Kind 14 builds a CustomerByIdCallable over the repository's database for the
                // activity's current customer id, with 0 as its third argument, and runs it
                // through Database.execute.
                val activity = target as CustomerDetailListActivity
                val repository = CustomerRepository.getInstance(activity)
                val customerId = activity.getCustomerId()
                val callback: (Any?) -> Unit = {}
                val database = repository.database
                // The delete's row count is discarded.
                Database.execute(CustomerByIdCallable(database, customerId, 0), callback)
            }

            else -> {
                (target as AppInfoItem).activity.finish()
            }
        }
    }
}
