/*
 * Turns one campaign record into at most one screen launch: onClick picks an Intent by testing the
 * record's fields in a fixed priority, then starts it from the activity given at construction. A
 * record that sets several fields always opens the first match.
 */
package app.navigation

import android.app.Activity
import android.content.Intent
import android.view.View
import app.dispatch.CompatUtils
import text.StringUtils as StringChecks
import eu.galdarex.bgrouplibrary.activities.CategoryActivity
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignDirectAppLink

/**
 * Opens a marketing campaign's target: its direct app link, else its article, category, content
 * page or search phrase, in that order.
 */
class CampaignClickListener(private val activity: Activity, private val data: MarketingCampaignData) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The when stops at the first true condition. For example, a record with directAppLink
        // CART and an article opens checkout, not the product.
        val intent = when {
            data.directAppLink == MarketingCampaignDirectAppLink.NEWSLETTER -> Intent(activity, NewsletterActivity::class.java)
            data.directAppLink == MarketingCampaignDirectAppLink.CART -> Intent(activity, CheckoutActivity::class.java)
            // Both scanner links open the same activity and differ only in SCANNING_MODE: 0 for
            // info scan, 1 for order scan.
            data.directAppLink == MarketingCampaignDirectAppLink.INFO_SCAN ->
                Intent(activity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 0)
            data.directAppLink == MarketingCampaignDirectAppLink.ORDER_SCAN ->
                Intent(activity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 1)
            data.article != null -> ProductDetailsActivity.createMarketingIntent(activity, data.article)
            data.categoryId != null -> Intent(activity, CategoryActivity::class.java)
                .putExtra("CATEGORY_ID", data.categoryId).putExtra("TITLE", data.title)
            data.pageId != null -> CompatUtils.createContentPageIntent(activity, data.pageId, data.title)
            StringChecks.isNotBlank(data.searchPhrase) -> Intent(activity, SearchActivity::class.java)
                .putExtra("SEARCH_QUERY", data.searchPhrase).putExtra("SEARCH_FROM_CAMPAIGN", true)
            else -> null
        }
        // When no branch matches, the intent is null and the tap does nothing.
        if (intent != null) activity.startActivity(intent)
    }
}
