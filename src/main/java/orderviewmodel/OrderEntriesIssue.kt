package orderviewmodel

/**
 * What keeps an order from being approved as it stands, checked in this order: entries whose sales
 * status 90 has a successor, status 90, status 80 out of stock, status 81 out of stock with and
 * without a successor, products not visible in the shop, and an order without entries.
 */
enum class OrderEntriesIssue {
    SALES_STATUS_90_WITH_SUCCESSOR,
    SALES_STATUS_90,
    SALES_STATUS_80_NO_STOCK,
    SALES_STATUS_81_NO_STOCK,
    SALES_STATUS_81_NO_STOCK_NO_SUCCESSOR,
    CONTAINS_NO_VISIBLE_PRODUCTS,
    EMPTY_PRODUCT_LIST
}
