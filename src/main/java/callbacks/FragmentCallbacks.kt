package callbacks

import address.SameDayItemViewHolder
import app.view.util.setGone
import app.view.util.setVisible
import app.view.util.ViewHelpers
import app.cart.CartValidationResult

/**
 * The answer to a same-day article row's check (kind 3, the one its caller names): the progress
 * makes way for the row again, and the cart's validation sets the row's availability and text.
 */
class FragmentCallbacks(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        val row = target as SameDayItemViewHolder
        row.progressBar.setGone()
        row.contentView().setVisible()
        val check = result as CartValidationResult? ?: return Unit
        ViewHelpers.setVisibleOrInvisible(row.availableIconView.value, check.valid)
        ViewHelpers.setVisibleOrInvisible(row.unavailableIconView.value, !check.valid)
        row.getStatusView().text = if (!check.message.isNullOrBlank()) check.message
            else if (check.valid) row.getAllItemsAvailableText() else row.getAllItemsUnavailableText()
        return Unit
    }
}
