/*
 * Callback run with a cart-modification result. Once count equals total, it turns on the
 * activity's loading indicator and shows the localized all-products-added message. For a completed
 * result, it also reports the modification to Firebase tracking.
 */
package app.offers

import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.order.CartModification
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import kotlin.jvm.internal.Lambda

internal class CartAddedCallback(
    private val count: Int,
    private val total: Int,
    private val activity: PromotionDetailActivity
) : Lambda<Any?>(1), (Any?) -> Any? {
    override operator fun invoke(target: Any?) {
        val state =
            target as DataResult<CartModification>?
        if (count == total) {
            activity.showLoading(true)
            activity.navigationHelper.showMessage(
                LocalizationManager.localize("shared_cart_all_products_added_to_cart").toString(),
                true,
                null
            )
            if (state != null && state.state?.completed == true) {
                FirebaseTracking.trackCartModification(state.data as CartModification)
            }
        }
    }
}
