package app.offers

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData

class PromotionListItem(val promotion: CrmPromotionData.CrmPromotionWsDTO) : ListItem(promotion.code) {

    /**
     * This is true only for another PromotionListItem whose promotion is equal by equals(). The list
     * key itself is the promotion code.
     */
    override fun isSameItem(item: ListItem): Boolean {
        val station = if (item is PromotionListItem) {
            item.promotion == this.promotion
        } else {
            false
        }
        return station
    }
}
