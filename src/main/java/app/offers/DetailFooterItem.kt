package app.offers

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData

/** The foot row of an offer's detail list: total price and the order button, enabled when the offer has entries. */
class DetailFooterItem(val promotion: CrmPromotionData.CrmPromotionWsDTO?, val enabled: Boolean) : ListItem("detailFooter") {

    override fun isSameItem(item: ListItem): Boolean =
        item is DetailFooterItem && item.promotion == promotion && item.enabled == enabled
}
