/*
 * Lists a product's reviews on a screen built on BaseRatingActivity. onCreate shows a progress
 * fragment, asks ratingDataManager for the rating list and puts the exchange's name in the
 * introduction. drawList later removes that same fragment through FRAG_TAG, hides the status frame
 * and shows the reviews in a RecyclerView. The overview hooks are left empty.
 */
package eu.galdarex.bgrouplibrary.activities.rating

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.ReviewList
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingExchange
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import app.rating.ui.BaseRatingActivity
import app.rating.ui.RatingMenuClickListener
import reviews.ReviewAdapter
import app.view.util.ViewHelpers

internal open class ProductAllRatings : BaseRatingActivity() {

    override fun getScreenTitle(): String =
        LocalizationManager.localize("product_rating_label_toolbar_all_reviews_view").text
    override val layoutResId = R.layout.rating_activity_product_show_all
    override val menuResID = R.menu.rating
    override val menuItemID = R.id.rateProduct
    /**
     * The rate-product menu item appears only while the rating exchange reports a logged-in user.
     */
    override fun isMenuItemVisible(): Boolean = ratingDataManager.ratingExchangeData.isUserLoggedIn
    override fun createMenuClickListener() = RatingMenuClickListener(this, 0)
    override val titleResId: Int = R.string.rating_show_all

    /**
     * The id is read from the inflated view, so frame_status must exist in the layout; if it is
     * missing, this call throws.
     */
    override fun getContainerId(): Int = findViewById<View>(R.id.frame_status).id

    /**
     * hide, show and drawOverview are empty, so base-class calls to them leave this screen
     * unchanged.
     */
    override fun hide() {}

    override fun show() {}

    override fun drawOverview(averageRating: Int, totalRatings: Int, showStars: Boolean, showAllToggleVisible: Boolean, ratingExchange: RatingExchange, ratingTextViewOnClickListener: View.OnClickListener) {
        // Nothing to do
    }

    override fun drawList(reviewData: ReviewList, ratingExchange: RatingExchange) {
        // Uses the same tag as onCreate, so the progress fragment shown there is the one removed.
        hideProgressFragment(FRAG_TAG)
        ViewHelpers.setGone(findViewById(R.id.frame_status))
        val shell = findViewById<ViewGroup>(R.id.linear_review_show_all)
        ViewHelpers.setVisible(shell)
        val listView = RecyclerView(this, null)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The params are RelativeLayout ones, so the BELOW rule places the list under the
        // introduction only when the shell is a RelativeLayout.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.review_show_all_introduction)
        // getDimension returns pixels as a float; toInt truncates, so 16.5 becomes 16.
        layoutParams.leftMargin = resources.getDimension(R.dimen.content_padding_horizontal).toInt()
        listView.layoutParams = layoutParams
        shell.addView(listView)
        listView.layoutManager = LinearLayoutManager(this)
        listView.setHasFixedSize(false)
        listView.adapter = ReviewAdapter(this, reviewData.reviews)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showProgressFragment(0, 0, FRAG_TAG)
        ratingDataManager.loadRatingList(0)
        findViewById<TextViewLocalizable>(R.id.review_show_all_introduction)?.let {
            it.text = ratingDataManager.ratingExchangeData.name
        }
    }

}

private const val FRAG_TAG = "review_show_all"
