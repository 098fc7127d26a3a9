package selection

/** The rows of the order history list; its order rows are the ones that can be selected. */
class OrderHistoryItemList(@JvmField var items: List<Any?>? = null)
