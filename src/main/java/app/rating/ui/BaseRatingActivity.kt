/*
 * Base screen for product rating activities. Subclasses supply the layout, menu, title and the one
 * menu item to show, and this class wires up the toolbar, the options menu and a rating data
 * manager around them. onCreate reads the product id, review count and name from the launching
 * intent, builds a product from them, and passes it with the shared REST client and current user
 * to a RatingDataManagerImpl that reports back to this activity as its RatingView. Back navigation
 * and onRatingFinished both just finish the activity.
 */
package app.rating.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.common.MainApplication
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingDataManager
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingDataManagerImpl
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingView
import app.support.DecoderSupport

abstract class BaseRatingActivity: ToolbarActivity(), RatingView {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var ratingDataManager: RatingDataManagerImpl

    abstract val layoutResId: Int

    abstract val menuResID: Int

    abstract val titleResId: Int

    abstract val menuItemID: Int

    abstract fun createMenuClickListener(): MenuItem.OnMenuItemClickListener

    open fun isMenuItemVisible(): Boolean {
        return true
    }

    override fun getContainerId(): Int {
        return R.id.snackbarCoordinator
    }

    final override fun getErrorDialogCode(): Int =
         titleResId

    final override fun onBackPressed() {
        finish()
    }

    final override fun onRatingFinished() {
        finish()
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(menuResID, menu)
        menu.findItem(menuItemID).apply {

            isVisible = isMenuItemVisible()

            setOnMenuItemClickListener(createMenuClickListener())

            // mutate gives this icon its own drawable state so the tint does not affect other
            // users of the same drawable; a missing icon passes null.
            DecoderSupport.tintDrawableWithColor(icon?.mutate(), R.color.MainBlue, applicationContext)
        }

        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout is set before super.onCreate, and the action bar is used right after it. If
        // the layout has no toolbar, supportActionBar is null and the !! throws.
        setContentView(layoutResId)

        super.onCreate(savedInstanceState)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        val product = Product().apply {
            // Missing extras fall back to "empty" and -1; with no extras bundle at all, each
            // setter receives null.
            setBaseProduct(intent.extras?.getString("product_id", "empty"))
            setNumberOfReviews(intent.extras?.getInt("product_number_of_reviews", -1))
            setName(intent.extras?.getString("product_name", "empty"))
        }

        // restClient!! throws if the application has not created its REST client yet.
        ratingDataManager = RatingDataManagerImpl(
            MainApplication.restClient!!,
            arrayListOf(this),
            currentUser,
            product
        )

    }

    fun getDataManager(): RatingDataManager {
        return this.ratingDataManager
    }

}
