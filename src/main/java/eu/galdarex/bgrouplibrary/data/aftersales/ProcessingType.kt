package eu.galdarex.bgrouplibrary.data.aftersales

/**
 * What the customer wants done with returned goods; the spinner lists the entries in this order.
 */
enum class ProcessingType(val localizationKey: String) {
    CREDIT_NOTE("after_sales_processing_type_credit_note"),
    REPLACEMENT("after_sales_processing_type_replacement")
}
