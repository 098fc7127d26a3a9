/*
 * Handles three LiveData streams for the shortcut activity, chosen by kind: a content-page result,
 * an order-approval preview, and a basket count. The last two share counterHolder. Each stores its
 * own count and sets the badge to approvalCount plus otherCount, with a missing count treated as
 * 0, so either update keeps the other's last value.
 */
package app.ui4

import android.content.Intent
import androidx.lifecycle.Observer
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.activities.newfeatures.NewFeaturesActivity
import eu.galdarex.bgrouplibrary.data.order.OrderApprovalPreview
import app.cart.helpers.BundleUtils
import eu.galdarex.bgrouplibrary.repository.DataResult
import newfeature.newFeaturePreferences

class ResultObserver(private val activity: ShortcutActivity, private val kind: Int) :
    Observer<Any?> {
    override fun onChanged(input: Any?) {
        val shortcutActivity = activity
        when (kind) {
            0 -> {
                val cmsContentPageResult = input as DataResult<*>
                shortcutActivity.updateMenu()
                // The new-features screen opens only if the result succeeded, the update flag is
                // set and the screen was not shown before; both flags default to false.
                if (BundleUtils.isSuccessful(cmsContentPageResult) &&
                    newFeaturePreferences.getBoolean("NEW_FEATURE_SCREEN_UPDATE_HAPPENED", false) &&
                    !newFeaturePreferences.getBoolean("NEW_FEATURE_SCREEN_WAS_ALREADY_SHOWN", false)
                ) {
                    val i = Intent(
                        shortcutActivity,
                        NewFeaturesActivity::class.java
                    )
                    AppUtils.startActivitySafely(shortcutActivity, i)
                }
            }

            1 -> {
                val orderOverviewRepositoryValue: DataResult<OrderApprovalPreview>? =
                    input as DataResult<OrderApprovalPreview>?
                var approvalCount = 0

                // A null or incomplete result counts as zero approvals. While loading, for
                // example, the badge drops to otherCount alone.
                if (orderOverviewRepositoryValue != null && orderOverviewRepositoryValue.state.completed) {
                    val orderPreview = orderOverviewRepositoryValue.data
                    approvalCount = orderPreview?.orderApprovalCount ?: 0
                }

                val counter = shortcutActivity
                var otherCount = counter.counterHolder.otherCount

                if (otherCount == null) otherCount = 0

                counter.counterHolder.approvalCount = approvalCount
                shortcutActivity.updateMenu()

                // Example: 3 approvals and otherCount 2 give a badge of 5.
                shortcutActivity.setBadgeCount(otherCount + approvalCount)
            }

            else -> {
                // A null count becomes 0, while a non-Int input throws ClassCastException.
                val userBasketCount: Int = input as Int? ?: 0
                val counter = shortcutActivity
                var approvalCount = counter.counterHolder.approvalCount

                if (approvalCount == null) approvalCount = 0

                counter.counterHolder.otherCount = userBasketCount

                shortcutActivity.setBadgeCount(userBasketCount + approvalCount)

                shortcutActivity.updateMenu()
            }
        }
    }
}
