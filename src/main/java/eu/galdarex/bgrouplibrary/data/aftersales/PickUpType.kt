package eu.galdarex.bgrouplibrary.data.aftersales

/**
 * How the goods of an after-sales process go back.
 */
enum class PickUpType(val localizationKey: String) {
    PICKUP("after_sales_return_type_pickup"),
    DROPOFF("after_sales_return_type_dropoff"),
    SALES_REP_PICKUP("after_sales_return_type_sales_rep_pickup")
}
