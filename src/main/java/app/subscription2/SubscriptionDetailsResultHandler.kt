/*
 * Routes results on the subscription details screen to the activity by variant. Variant 1 rebuilds
 * the list from loaded SubscriptionDetails, variant 2 hands a chosen SubscriptionInterval to
 * updateInterval, and variant 0 finishes the activity on success. Any other variant falls through
 * to a generic path that hides the overlay, reloads the details on success and ignores failure.
 * Failures in variants 0 and 1 show an error dialog whose retry is a
 * SubscriptionDetailsDialogListener with code 3 or 4 respectively.
 */
package app.subscription2

import app.binding.FrameLayoutBinding
import dialogs.DialogUtils
import app.checkout2.HeaderItem
import app.common.CheckoutUtils
import app.subscription.SubscriptionDetailAddressItem
import app.subscription.SubscriptionDetailArticlesItem
import app.subscription.SubscriptionDetailItem
import app.subscription.SubscriptionSwitchesItem
import app.list.ListItem
import app.ui3.DismissDialogListener
import app.util3.CommonUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionDetails
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlin.jvm.internal.Lambda

class SubscriptionDetailsResultHandler(
    private val activity: SubscriptionDetailsActivity,
    private val variant: Int
) : Lambda<Any>(1), (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        when (variant) {
            0 -> {
                // Variant 0 carries no payload, so the screen closes on any successful result.
                result as DataResult<Nothing>
                val outer = activity
                ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                // On failure the activity stays open and the dialog offers a retry.
                if (!result.state.success) {
                    DialogUtils.showErrorDialog(
                        activity,
                        CommonUtils.extractErrorMessage(
                            result,
                            LocalizationManager.localize(
                                "common_error"
                            ).toString()
                        ),
                        SubscriptionDetailsDialogListener(
                            activity, 3
                        ),
                        DismissDialogListener(
                            14
                        )
                    )
                } else {
                    // No reload happens here; the screen simply closes.
                    activity.finish()
                }
                return Unit
            }

            1 -> {
                // data may be null even on success, so every use below goes through safe calls and
                // the header falls back to an empty name.
                result as DataResult<SubscriptionDetails?>
                val details = result.data
                // The refresh spinner and the loading overlay are stopped before branching so they
                // clear on both success and failure.
                activity.binding.swipeRefresh.isRefreshing = false
                ViewHelpers.setGone((activity.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
                if (result.state.success) {
                    // Five rows in fixed order: header, details, articles, delivery address,
                    // switches. The switches row reads activity.isDirty at the moment the list is
                    // built.
                    val items: List<ListItem> = mutableListOf<ListItem>().apply {
                        add(HeaderItem(details?.subscription?.name ?: ""))
                        add(SubscriptionDetailItem(details))
                        add(SubscriptionDetailArticlesItem(details?.subscription))
                        add(SubscriptionDetailAddressItem(details?.subscription?.deliveryAddress))
                        add(
                            SubscriptionSwitchesItem(
                                details?.subscription,
                                activity.isDirty
                            )
                        )
                    }
                    activity.subscriptionAdapter.clearItems()
                    activity.subscriptionAdapter.submitList(items)
                    // Fall back to the user's default shipping address once, if the subscription has none
                    if (!activity.defaultAddressSet && details?.subscription?.deliveryAddress == null) {
                        // Setting the flag before calling updateAddress keeps any later rebuild
                        // from applying the default address again, even if deliveryAddress is
                        // still null.
                        activity.defaultAddressSet = true
                        activity.updateAddress(activity.currentUser.defaultShippingAddress)
                    }
                    // Refreshed from CheckoutUtils on every successful load, not only the first.
                    activity.cartOperations.costCenterManagement =
                        CheckoutUtils.getCostCenterManagement()
                } else {
                    DialogUtils.showErrorDialog(
                        activity,
                        CommonUtils.extractErrorMessage(
                            result,
                            LocalizationManager.localize(
                                "common_error"
                            ).toString()
                        ), SubscriptionDetailsDialogListener(
                            activity, 4
                        ), DismissDialogListener(
                            15
                        )
                    )
                }
                return Unit
            }

            2 -> {
                // Variant 2 receives an interval, not a DataResult, and touches neither the
                // overlay nor the list.
                result as SubscriptionInterval
                activity.updateInterval(result)
                return Unit
            }
        }

        // Any variant other than 0, 1 or 2 reaches this path. For example, variant 3 hides the
        // overlay and reloads on success, while a failure produces no dialog at all.
        result as DataResult<Nothing>

        val outer = activity
        ViewHelpers.setGone((outer.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
        if (result.state.success) {
            activity.loadSubscriptionDetails()
        }
        return Unit
    }
}
