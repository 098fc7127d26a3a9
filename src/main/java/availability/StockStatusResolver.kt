package availability

import app.listeners.StockStatus
import eu.galdarex.bgrouplibrary.extensions.bgroup.AvailabilityDTO

/** The status the product's stock reports; null when the DTO is not to be used or has no stock. */
fun resolveStockStatus(dto: AvailabilityDTO): StockStatus? {
    val stock = dto.product?.stock
    return if (!dto.shouldProced || stock == null) null else StockStatus.fromKey(stock.stockLevelStatus)
}
