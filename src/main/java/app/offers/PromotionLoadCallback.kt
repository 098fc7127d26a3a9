/*
 * Turns a loaded promotion result into the detail screen. It stores the data, picks the promotion
 * whose pk matches the activity's pkNumber, tracks that promotion's entries, starts a follow-up
 * request observed by PromotionSavedCallback, and fills the adapter. The list it enqueues is
 * always a header, one PromotionItem per entry and a footer, with an optional bookmark button.
 */
package app.offers

import androidx.lifecycle.Observer
import util.ListUtils
import app.list.ListItem
import app.list.TextButtonItem
import app.list.TextButtonItemConfig
import app.cart.checkout.TrackingProductMapper
import icon.IconPosition
import com.hybris.mobile.lib.http.utils.a_2
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData.CrmPromotionWsDTO
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.PromotionRepository
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking

/**
 * Shows the loaded promotion matching the activity's key, tracks its entries and
 * requests the promotion's details.
 */
class PromotionLoadCallback(
    private val activity: PromotionDetailActivity
) : (DataResult<CrmPromotionData?>?) -> Unit {
    override fun invoke(p1: DataResult<CrmPromotionData?>?) {
        val result: DataResult<CrmPromotionData?>? = p1
        // Loading ends before the null check, so the progress view is hidden even when no result
        // arrives.
        this.activity.showLoading(true)
        if (result == null) {
            return
        }

        val data: CrmPromotionData? = result.data as CrmPromotionData?
        val repository: PromotionRepository = this.activity.repository
        // The !! makes non-null data a precondition; null data throws here.
        repository.updatePromotion(data!!)

        val promotionKey: String? = this.activity.pkNumber
        // This is null when promotions is null or no pk matches, which leaves no entries, no
        // tracking and a null code below.
        val dto: CrmPromotionWsDTO? =
            data.promotions?.firstOrNull {
                it.pk == promotionKey
            }

        val products: List<CrmPromotionWsDTO.Entry>? = dto?.entries
        if (ListUtils.isNotEmpty(products)) {
            // Each entry's mapped tracking products are flattened into one list for a single
            // viewItemList call.
            val trackedProducts = products?.flatMap {
                a_2.C(TrackingProductMapper.toTrackingProduct(it))
            }?.toList() ?: emptyList()
            FirebaseTracking.viewItemList("VIEW_ITEM_LIST_PROMOTION",
                "VIEW_ITEM_LIST_PROMOTION", trackedProducts)
        }

        val promo: CrmPromotionWsDTO? = dto
        // PromotionSavedCallback receives the same data object, so its later update stores any
        // change made to promo.
        val callback = PromotionSavedCallback(promo, this.activity, data)

        val code: String? = promo?.code
        val promotionData = this.activity.repository.getPromotion(code)
        promotionData.observe(this.activity, Observer(callback))

        val items = mutableListOf<ListItem>()
        items.add(DetailHeaderItem(promo))

        promo?.entries?.forEach { entry ->
            items.add(PromotionItem(entry.label, entry))
        }

        // Example: a promotion with entryCount 0 still gets a footer, but with showFooter false.
        val showFooter = promo != null && promo.entryCount > 0
        items.add(DetailFooterItem(promo, showFooter))

        this.activity.currentUser?.let {
            if (it.isBookmarkCapable()) {
                val convertToBookmarkConfig = TextButtonItemConfig(
                    "detail_convert_to_bookmark",
                    R.drawable.ic_promotion,
                    IconPosition.RIGHT,
                    16,
                    R.style.PromotionText,
                    true,
                    R.color.consent_primary,
                    R.color.promotion_accent,
                    true,
                    "bookmark_convert_to_bookmark",
                    true
                )
                items.add(TextButtonItem(convertToBookmarkConfig))
            }
        }

        (this.activity.adapter as PromotionDetailAdapter).setPromotion(promo?.entries)
        // The list is queued after setPromotion has given the adapter the entries; the cast above
        // requires the adapter to be a PromotionDetailAdapter.
        activity.adapter.enqueueList(items)
    }
}
