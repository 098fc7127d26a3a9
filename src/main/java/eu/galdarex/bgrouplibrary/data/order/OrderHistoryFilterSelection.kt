/*
 * Groups five filter selections for order history; Department, DistChannels and
 * OrderOrReturnOption are plain classes, so equality compares those fields by identity.
 */
package eu.galdarex.bgrouplibrary.data.order

data class OrderHistoryFilterSelection(
    val usersOfDepartment: UserOfDepartment,
    val distChannels: DistChannels,
    val orderStatus: OrderStatus,
    val departments: Department,
    val orderOrReturnOption: OrderOrReturnOption
)
