/*
 * Helpers for order history and cart screens. They build dialog option arrays from localized
 * strings, map order statuses to resources, and filter order entries by visibility, sales status
 * and successor replacements. They also convert order history detail entries into OrderEntry
 * objects with products and cost centers. Most functions accept null receivers and return empty,
 * false or empty-string results instead of throwing. isStockProblem combines the sales status and
 * replacement checks with the stock level from AppUtils.
 */
package app.cart.checkout

import app.common.MainApplication
import app.dispatch.ViewStringHelpers
import app.listeners.StockStatus
import app.util2.AppUtils
import app.checkout2.OrderHistoryItem
import selection.OrderHistoryItemList

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter
import eu.galdarex.bgrouplibrary.data.costcenter.CostObject
import eu.galdarex.bgrouplibrary.data.costcenter.PurchaseReason
import eu.galdarex.bgrouplibrary.data.order.Department
import eu.galdarex.bgrouplibrary.data.order.DistChannels
import eu.galdarex.bgrouplibrary.data.order.FilterSelection
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistory
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.order.OrderStatus
import eu.galdarex.bgrouplibrary.data.order.UserOfDepartment
import eu.galdarex.bgrouplibrary.data.product.Product

/**
 * getOrderTypeLabel labels these types as returns and any other non-null type as an order.
 */
val returnOrderTypes = listOf("YRE", "YREK", "YREP")

val specialMaterialNumbers = listOf("99-038899", "99-032209", "99-033109", "99-018345")

/**
 * Position 0 is the given title, which may be null, followed by the delete and go-back options.
 */
fun buildDeleteItemsOptions(title: String?): Array<CharSequence?> = arrayOf(
    title,
    ViewStringHelpers.formatLocalizedText("cart_delete_items_not_visible_delete", "toString(...)"),
    ViewStringHelpers.formatLocalizedText("cart_delete_items_not_visible_go_back_to_cart", "toString(...)")
)

fun buildCartDeleteConfirmOptions(): Array<CharSequence?> = arrayOf(
    ViewStringHelpers.formatLocalizedText("cart_delete_items_with_sales_status_81_confirm", "toString(...)"),
    ViewStringHelpers.formatLocalizedText("common_cancel", "toString(...)")
)

fun buildCartDeleteReplaceOptions(): Array<CharSequence?> = arrayOf(
    ViewStringHelpers.formatLocalizedText("cart_delete_items_with_sales_status_81_replace", "toString(...)"),
    ViewStringHelpers.formatLocalizedText("cart_delete_items_with_sales_status_81_confirm", "toString(...)"),
    ViewStringHelpers.formatLocalizedText("common_cancel", "toString(...)")
)

/**
 * Needs both canApprove and the exact status ON_VALIDATION, and a null history is never
 * approvable.
 */
fun OrderHistory?.needsApproval(): Boolean {
    return this != null && canApprove() && "ON_VALIDATION" == status
}

/**
 * The newline is added only when both parts are non-empty, so ("a","b") gives "a\nb" and ("a",
 * null) gives "a".
 */
fun joinWithNewline(first: String?, second: String?): String {
    val separator = if (!first.isNullOrEmpty() && !second.isNullOrEmpty()) "\n" else ""
    return ViewStringHelpers.copyAndAppendTwo(first ?: "", separator, second ?: "")
}

/**
 * Falls back to the code when the order number is null, empty or whitespace only.
 */
fun OrderHistoryDetail.Order.getDisplayOrderNumber(): String {
    val orderNumber = getOrderNumber()
    return if (orderNumber.isNullOrBlank()) getCode() else getOrderNumber()
}

/**
 * Reads the currency only from the first non-null entry's base price, and gives an empty string at
 * any missing step.
 */
val List<OrderEntry?>?.currencyIso: String
    get() {
        val entries = this ?: return ""
        val firstEntry = entries.filterNotNull().firstOrNull() ?: return ""
        val price = firstEntry.basePrice ?: return ""
        return price.currencyIso ?: ""
    }

fun getOrderTypeLabel(orderType: String?): String {
    val type = orderType ?: return ""
    return if (type in returnOrderTypes) {
        ViewStringHelpers.formatLocalizedText("order_history_order_type_return", "toString(...)")
    } else {
        ViewStringHelpers.formatLocalizedText("order_history_order_type_order", "toString(...)")
    }
}

/**
 * Only OrderHistoryItem rows with selected set contribute, and other item types in the list are
 * skipped.
 */
fun OrderHistoryItemList?.getSelectedCodes(): List<String> {
    val list = this ?: return emptyList()
    return list.items
        ?.filterIsInstance<OrderHistoryItem>()
        ?.filter { it.selected }
        ?.map { it.order.code } ?: emptyList()
}

/**
 * An entry counts as hidden when its product is null or isVisible is false or null.
 */
fun ArrayList<OrderEntry?>?.hasHiddenProduct(): Boolean =
    this?.filterNotNull()?.any { it.product?.isVisible != true } ?: false

fun filterBySalesStatus(status: String?, orderEntries: List<OrderEntry?>?): List<OrderEntry> {
    val entries = orderEntries ?: return emptyList()
    return entries.filterNotNull().filter { it.hasSalesStatus(status) }
}

/**
 * A null entry or product gives false, while a product whose sales status is null matches a null
 * status.
 */
fun OrderEntry?.hasSalesStatus(status: String?): Boolean {
    val s = this
    val product = s?.product
    return product != null && product.salesStatus == status
}

fun List<OrderEntry?>.filterWithReplacements(): List<OrderEntry> =
    filterNotNull().filter { it.hasSuccessorReplacements() }

fun OrderEntry?.hasSuccessorReplacements(): Boolean {
    val entry = this
    val replacements = entry?.successorReplacements
    return entry != null && replacements != null && replacements.isNotEmpty()
}

/**
 * A null entry looks up null, which is not in specialMaterialNumbers, so it gives false.
 */
fun OrderHistoryDetail.Entry?.isSpecialMaterial(): Boolean {
    MainApplication.appInstance
    return specialMaterialNumbers.contains(this?.materialNumber)
}

/**
 * Every FilterSelection not matched above falls to the OrderOrReturnOption name.
 */
fun FilterSelection.getSelectionName(): String = when (this) {
    is UserOfDepartment -> "UserOfDepartment"
    is DistChannels -> "DistChannels"
    is OrderStatus -> "OrderStatus"
    is Department -> "Department"
    else -> "OrderOrReturnOption"
}

/**
 * Each code is preceded by a newline, and one newline follows the last. Two entries A and B give
 * "\nA\nB\n", a null code appends "null", and a null or empty list gives "".
 */
fun List<OrderEntry?>?.joinProductCodes(): String {
    val last = this?.lastIndex
    val builder = StringBuilder()
    this?.forEachIndexed { idx, entry ->
        builder.append("\n")
        builder.append(entry?.product?.code)
        if (last != null && idx == last) builder.append("\n")
    }
    return builder.toString()
}

/**
 * Uses the same visibility test as hasHiddenProduct but returns the matching entries, or an empty
 * list for a null receiver.
 */
fun List<OrderEntry?>?.filterInvisibleProducts(): List<OrderEntry> =
    this?.filterNotNull()?.filter { it.product?.isVisible != true }?.toList() ?: emptyList()

// Sales status "10" never counts; "81" with a replacement counts unless in stock;
// "80", "81" and "90" with a replacement count when the stock status is a known one.
fun OrderEntry?.isStockProblem(): Boolean {
    if (hasSalesStatus("10")) {
        return false
    }
    if (hasSuccessorReplacements() && hasSalesStatus("81")) {
        // A missing stock or status counts as a problem here, since only an IN_STOCK match returns
        // false.
        val stockStatus = AppUtils.getProductStock(this?.product)?.stockLevelStatus
        return !StockStatus.IN_STOCK.key.equals(stockStatus, ignoreCase = true)
    }
    // Example: status 80 without replacements gives false here, while status 90 with replacements
    // goes on to the stock check.
    if (!hasSuccessorReplacements() ||
        !hasSalesStatus("80") && !hasSalesStatus("81") && !hasSalesStatus("90")
    ) {
        return false
    }
    // A stock status matching none of the four known keys, including null, gives false.
    val stockStatus = AppUtils.getProductStock(this?.product)?.stockLevelStatus
    return StockStatus.NO_INFO_AVAILABLE.key.equals(stockStatus, ignoreCase = true) ||
        StockStatus.IN_STOCK.key.equals(stockStatus, ignoreCase = true) ||
        StockStatus.LOW_STOCK.key.equals(stockStatus, ignoreCase = true) ||
        StockStatus.OUT_OF_STOCK.key.equals(stockStatus, ignoreCase = true)
}

/**
 * Null and unknown statuses fall back to consent_primary.
 */
fun String?.getStatusTextRes(): Int = when (this) {
    "CREATED" -> R.color.status_orange
    "ON_VALIDATION", "ON_VERIFICATION" -> R.color.status_red
    else -> R.color.consent_primary
}

/**
 * A null or unknown status yields 0, which is not a valid resource id.
 */
fun String?.getStatusIconRes(): Int {
    val status = this
    return when (status) {
        "CANCELLED" -> R.drawable.ic_status_cancelled
        "TEST_ORDER" -> R.drawable.ic_status_done
        "ON_VERIFICATION" -> R.drawable.ic_status_pending
        "ON_VALIDATION" -> R.drawable.ic_status_pending
        "COMPLETED" -> R.drawable.ic_status_done
        "CREATED" -> R.drawable.ic_status_created
        else -> 0
    }
}

/**
 * Keeps entry order and concatenates each entry's replacement list, so entries without
 * replacements add nothing.
 */
fun List<OrderEntry?>.collectSuccessorReplacements(): List<Product> {
    val replacements = filterWithReplacements()
    return replacements.flatMap { entry ->
        entry.successorReplacements
    }
}

/**
 * The cost center is set only when both the booking and its cost center exist, and the cost object
 * and purchase reason are added only when present.
 */
fun OrderHistoryDetail.Entry?.toOrderEntry(): OrderEntry? {
    val entry = this ?: return null
    val item = OrderEntry()
    val costCenterBooking = entry.costCenterBooking
    if (costCenterBooking != null && costCenterBooking.costCenter != null) {
        val costCenter = CostCenter(
            costCenterBooking.costCenter.id,
            costCenterBooking.costCenter.name
        )
        val costObject = entry.costCenterBooking.costObject
        if (costObject != null) {
            costCenter.costObjectSelected = CostObject().apply {
                id = costObject.id
                name = costObject.name
            }
        }
        val purchaseReason = entry.costCenterBooking?.purchaseReason
        if (purchaseReason != null) {
            costCenter.purchaseReasonSelected = PurchaseReason().apply {
                id = purchaseReason.id
                name = purchaseReason.name
            }
        }
        item.costCenter = costCenter
    }
    item.comment = entry.comment
    item.entryNumber = entry.entryNumber
    item.entryId = entry.entryId
    item.quantity = entry.amountOrdered.toLong()
    item.setIsGift(entry.isGift)
    item.setGiveAway(entry.isGiveAway)
    val product = Product().apply {
        images = com.hybris.mobile.lib.http.utils.a_2.C(entry.thumbnail)
        code = entry.materialNumber
        articleId = entry.articleNumber
        stock = entry.stock
        name = entry.articleDescription
        price = entry.basePrice
        salesUnit = entry.vpe.toLong()
        // articleId and plainCode both take the article number, while code takes the material
        // number.
        plainCode = entry.articleNumber
        isVisible = entry.isOnlineVisible
        salesStatus = entry.salesStatus
    }
    item.successorReplacements = entry.successorReplacements
    item.totalPrice = entry.totalPrice
    item.basePrice = entry.basePrice
    item.product = product
    return item
}

/**
 * Null elements are dropped first, so toOrderEntry always returns an item and the !! does not
 * throw, and a null list yields null rather than an empty list.
 */
fun List<OrderHistoryDetail.Entry?>?.toOrderEntries() = this?.filterNotNull()?.map { it.toOrderEntry()!! }
