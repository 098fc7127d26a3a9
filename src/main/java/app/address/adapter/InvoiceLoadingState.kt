package app.address.adapter

/**
 * Where an order's invoice download stands: loading, loaded as one of the three file types, or
 * failed. The order detail's invoice row and its click follow it.
 */
enum class InvoiceLoadingState {
    LOADING,
    LOAD_SUCCESS_PDF,
    LOAD_SUCCESS_XML,
    LOAD_SUCCESS_ZIP,
    LOAD_ERROR
}
