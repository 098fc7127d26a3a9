package app.navigation

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.dispatch.CompatUtils
import app.results.ResultUtils
import app.util.AppUtils
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignData
import eu.galdarex.bgrouplibrary.data.marketing.MarketingCampaignDirectAppLink

/**
 * Opens a marketing campaign's target on a tap, the first one it has in the order the page checks
 * them: search phrase, article, category, CMS page, then the direct app link.
 */
class CampaignClickListener(private val activity: FragmentActivity, private val data: MarketingCampaignData) : View.OnClickListener {

    override fun onClick(view: View?) {
        val article = data.article
        val target: Intent? = when {
            !data.searchPhrase.isNullOrBlank() -> Intent(activity, SearchActivity::class.java)
                .putExtra("SEARCH_QUERY", data.searchPhrase).putExtra("SEARCH_FROM_CAMPAIGN", true)
            article != null -> ProductDetailsActivity.createMarketingIntent(activity, article)
            data.categoryId != null -> {
                ResultUtils.openCategory(data.categoryId, activity, 2131624395, null)
                null
            }
            data.pageId != null -> CompatUtils.createContentPageIntent(activity, data.pageId, data.title)
            else -> when (data.directAppLink) {
                MarketingCampaignDirectAppLink.NEWSLETTER -> AppUtils.createNewsletterIntent(activity)
                MarketingCampaignDirectAppLink.CART -> Intent(activity, CheckoutActivity::class.java)
                MarketingCampaignDirectAppLink.INFO_SCAN -> Intent(activity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 0)
                MarketingCampaignDirectAppLink.ORDER_SCAN -> Intent(activity, ScannerActivity::class.java).putExtra("SCANNING_MODE", 1)
                MarketingCampaignDirectAppLink.NONE -> null
            }
        }
        target?.let { activity.startActivity(it) }
    }
}
