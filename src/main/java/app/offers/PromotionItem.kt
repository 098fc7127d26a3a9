/*
 * Wraps a possibly null promotion entry as a list item under the given id, and isSameItem reports
 * a match for every item.
 */
package app.offers

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData

internal class PromotionItem(
    id: String,
    promotionEntry: CrmPromotionData.CrmPromotionWsDTO.Entry?
) :
    ListItem(id) {
    val entry: CrmPromotionData.CrmPromotionWsDTO.Entry? = promotionEntry
    override fun isSameItem(t: ListItem): Boolean {
        return true
    }
}
