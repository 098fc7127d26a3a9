package app.ui4

import eu.galdarex.bgrouplibrary.activities.SharedEntriesActivity
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.showMessage

/**
 * The answer to the shared cart's "all to cart": the button stops loading, then a message says
 * that the products are in the cart, or the error dialog opens.
 */
class ActivityCallback(private val activity: SharedEntriesActivity, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        val result = value as DataResult<*>?
        val addAllItem = activity.addAllItem
        addAllItem.isLoading = false
        activity.mAdapter.updateItem(addAllItem)
        if (result != null && result.state.success) {
            showMessage(activity, LocalizationManager.localize("shared_cart_all_products_added_to_cart").toString(), null, null)
        } else {
            activity.showErrorDialog(LocalizationManager.localize("common_error_text"), LocalizationManager.localize("common_error_title"))
        }
        return Unit
    }
}
