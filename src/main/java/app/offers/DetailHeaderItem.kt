package app.offers

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData

/** The head row of an offer's detail list: title, validity and number of articles. */
class DetailHeaderItem(val promotion: CrmPromotionData.CrmPromotionWsDTO?) : ListItem("detailHeader") {

    override fun isSameItem(item: ListItem): Boolean = item is DetailHeaderItem && item.promotion == promotion
}
