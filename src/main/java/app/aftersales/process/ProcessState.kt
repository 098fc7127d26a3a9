package app.aftersales.process

import eu.galdarex.bgrouplibrary.data.aftersales.UpdateAfterSalesProcessData
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail

/**
 * Where an after-sales process stands: the backend's process data and the order it is about.
 */
class ProcessState(
    var processData: UpdateAfterSalesProcessData? = null,
    var orderHistoryDetail: OrderHistoryDetail? = null
)
