package callbacks

import address.SameDayItemViewHolder
import app.view.util.setGone
import app.view.util.setVisible
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.data.order.SameDayDeliveryStockData
import eu.galdarex.bgrouplibrary.data.product.ProductBase
import eu.galdarex.bgrouplibrary.repository.DataResult

/**
 * The answer to a same-day article row's stock request (kind 3, the one its caller names): the
 * progress makes way for the row again, and a stock that came back sets the row's availability.
 */
class FragmentCallbacks(val target: Any, val kind: Int) : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? {
        val row = target as SameDayItemViewHolder
        row.progressBar.setGone()
        row.contentView().setVisible()
        val stock = (result as DataResult<*>?)?.data as SameDayDeliveryStockData? ?: return Unit
        val available = stock.stockLevelStatus == ProductBase.StockLevelEnum.IN_STOCK.status
        ViewHelpers.setVisibleOrInvisible(row.availableIconView.value, available)
        ViewHelpers.setVisibleOrInvisible(row.unavailableIconView.value, !available)
        row.getStatusView().text = if (available) row.getAllItemsAvailableText() else row.getAllItemsUnavailableText()
        return Unit
    }
}
