package orderhistory

import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.product.Product

// The order approval's view of an order's entries: history entries as cart entries, and the checks
// on their products' sales status, successors and visibility that run before an approval is sent.

/** The entry as a cart entry of its ordered amount, with a product built from the entry's article data. */
fun toOrderEntry(entry: OrderHistoryDetail.Entry): OrderEntry {
    val product = Product()
    product.code = entry.articleNumber
    product.materialId = entry.materialNumber
    product.baseProduct = entry.baseProduct
    product.name = entry.articleDescription
    product.productCategory = entry.productCategory
    product.stock = entry.stock
    product.salesStatus = entry.salesStatus
    product.isVisible = entry.isOnlineVisible
    entry.thumbnail?.let { product.images = listOf(it) }
    val orderEntry = OrderEntry()
    orderEntry.product = product
    orderEntry.quantity = entry.amountOrdered.toLong()
    orderEntry.entryNumber = entry.entryNumber
    orderEntry.entryId = entry.entryId
    orderEntry.basePrice = entry.basePrice
    orderEntry.totalPrice = entry.totalPrice
    orderEntry.setIsGift(entry.isGift)
    orderEntry.isGiveAway = entry.isGiveAway
    orderEntry.successorReplacements = entry.successorReplacements
    return orderEntry
}

fun toOrderEntries(entries: List<OrderHistoryDetail.Entry?>?): List<OrderEntry?>? =
    entries?.map { it?.let(::toOrderEntry) }

fun getOrderCode(order: OrderHistoryDetail.Order): String? = order.code

fun hasSalesStatus(entry: OrderEntry, status: String): Boolean = entry.product?.salesStatus == status

fun filterBySalesStatus(status: String, entries: List<OrderEntry?>?): List<OrderEntry> =
    entries.orEmpty().filterNotNull().filter { hasSalesStatus(it, status) }

/** The entries for which the shop names replacement products. */
fun withSuccessor(entries: List<OrderEntry>): List<OrderEntry> =
    entries.filter { !it.successorReplacements.isNullOrEmpty() }

fun notVisibleProducts(entries: List<OrderEntry?>?): List<OrderEntry> =
    entries.orEmpty().filterNotNull().filter { it.product?.isVisible == false }

fun containsNotVisibleProducts(entries: List<OrderEntry?>?): Boolean = notVisibleProducts(entries).isNotEmpty()
