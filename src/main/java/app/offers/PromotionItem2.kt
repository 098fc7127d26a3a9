package app.offers

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData

class PromotionItem2(val promotion: CrmPromotionData.CrmPromotionWsDTO) : ListItem(promotion.code) {

    /**
     * This is true only for another PromotionItem2 whose promotion is equal by equals(). The list
     * key itself is the promotion code.
     */
    override fun isSameItem(item: ListItem): Boolean {
        val station = if (item is PromotionItem2) {
            item.promotion == this.promotion
        } else {
            false
        }
        return station
    }
}
