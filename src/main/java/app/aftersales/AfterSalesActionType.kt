package app.aftersales

/**
 * The kind of after-sales process that AfterSalesActivity runs, passed by name in the "action_type" extra.
 */
enum class AfterSalesActionType {
    RETOURE,
    COMPLAINT,
    REPAIR
}
