/*
 * Holds three flags for which return ways are shown, and turns them into the list of offered
 * pickup types.
 */
package eu.galdarex.bgrouplibrary.data.aftersales

data class AfterSalesSettings(
    val showReturnwayPickup: Boolean,
    val showReturnwayDropoff: Boolean,
    val showSalesRepPickup: Boolean
) {

    companion object {

        /**
         * The order is fixed as PICKUP, DROPOFF, SALES_REP_PICKUP; all flags false gives an empty
         * list, and only dropoff true gives [DROPOFF].
         */
        fun getListOfReturnTypes(afterSalesSettings: AfterSalesSettings): List<PickUpType> {
            val listOfReturnTypes = mutableListOf<PickUpType>()
            if (afterSalesSettings.showReturnwayPickup) listOfReturnTypes.add(PickUpType.PICKUP)
            if (afterSalesSettings.showReturnwayDropoff) listOfReturnTypes.add(PickUpType.DROPOFF)
            if (afterSalesSettings.showSalesRepPickup) listOfReturnTypes.add(PickUpType.SALES_REP_PICKUP)
            return listOfReturnTypes
        }

    }

}
