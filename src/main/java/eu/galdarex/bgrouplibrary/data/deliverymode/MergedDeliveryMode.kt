/*
 * Presents DPD and pickup delivery modes as one DeliveryMode: insertDpdPickupAndProfiPoint fills
 * mergedDeliveryMode, and cost, price, code and name lookups all read from that list. Default,
 * express and same-day flags are fixed at false, and before any insert the cost and price lookups
 * return null.
 */
package eu.galdarex.bgrouplibrary.data.deliverymode

import com.hybris.mobile.lib.http.utils.containsDpdOrPickup
import com.hybris.mobile.lib.http.utils.displayName
import com.hybris.mobile.lib.http.utils.isDpdOrPickup

import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.data.product.Price
import eu.galdarex.bgrouplibrary.data.store.PointOfService

import java.math.BigDecimal

class MergedDeliveryMode : DeliveryMode() {

    /**
     * Filled in insert order with no deduplication; lookups take the first match, so order decides
     * which entry supplies a price or code.
     */
    var mergedDeliveryMode: MutableList<DeliveryMode> = mutableListOf()

    override fun isDefault(): Boolean {
        return false
    }

    override fun isExpress(): Boolean {
        return false
    }

    // DPD and pickup both report whether the merged list holds any DPD or pickup mode
    override fun isDpd(): Boolean {
        return mergedDeliveryMode.containsDpdOrPickup()
    }

    override fun isSameDayDelivery(): Boolean {
        return false
    }

    override fun isPickup(): Boolean {
        return mergedDeliveryMode.containsDpdOrPickup()
    }

    override fun getName(): String = displayName

    override fun getDeliveryCost(): Price?{
        // Missing costs count as zero, so with costs 5 and null the null-cost mode wins and null
        // is returned.
        return mergedDeliveryMode.filter { it.isDpd || it.isPickup }.minByOrNull {
            (it.deliveryCost?.value ?: BigDecimal.ZERO)
        }?.deliveryCost
    }

    fun dpdPriceFormatted(): String?{
        return mergedDeliveryMode.firstOrNull{ it.isDpd == true }?.deliveryCost?.formattedValue
    }

    fun profiPointPriceFormatted(): String?{
        return mergedDeliveryMode.firstOrNull{ it.isPickup == true }?.deliveryCost?.formattedValue
    }

    fun deliveryModeByDpdFlag(isDpd: Boolean?): DeliveryMode?{
        // Returns the list's own entry, not a copy, after setting its isExpressActive to this
        // object's value.
        return mergedDeliveryMode.firstOrNull { it.isDpd == isDpd }?.apply {
            isExpressActive = this@MergedDeliveryMode.isExpressActive
        }
    }

    fun displayNameByPointOfService(pos: PointOfService?): String? {
        // A null pos yields null; otherwise a new mode gets the DPD or pickup flag and the code of
        // the first matching entry, and its displayName is returned.
        if(pos != null){
            val deliveryMode = DeliveryMode().apply {
                if(pos.isDpd){
                    isDpd = true
                } else isPickup = true
            }
            deliveryMode.code = if (pos.isDpd) mergedDeliveryMode.firstOrNull { it.isDpd }?.code
                                else mergedDeliveryMode.firstOrNull { it.isPickup }?.code
            return deliveryMode.displayName
        }
        return null
    }

    fun insertDpdPickupAndProfiPoint(list: List<DeliveryMode?>?){
        if (list != null) {
            for(deliveryMode: DeliveryMode? in list){
                if(deliveryMode != null){
                    // Null entries and modes failing isDpdOrPickup are skipped; passing the same
                    // list twice appends duplicates.
                    if(deliveryMode.isDpdOrPickup()){
                        mergedDeliveryMode.add(deliveryMode)
                    }
                }
            }
        }
    }
}
