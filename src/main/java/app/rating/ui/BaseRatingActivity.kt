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

    lateinit var ratingDataManager: RatingDataManagerImpl

    abstract fun getLayoutResId(): Int

    abstract fun getMenuResId(): Int

    abstract fun getTitleResId(): Int

    abstract fun getMenuItemId(): Int

    abstract fun createMenuClickListener(): MenuItem.OnMenuItemClickListener

    open fun isMenuItemVisible(): Boolean {
        return true
    }

    override fun getContainerId(): Int {
        return R.id.snackbarCoordinator
    }

    /**
     * The error dialog code reuses the screen's title resource.
     */
    final override fun getErrorDialogCode(): Int =
         getTitleResId()

    /**
     * Back always finishes the activity.
     */
    final override fun onBackPressed() {
        finish()
    }

    final override fun onRatingFinished() {
        finish()
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(getMenuResId(), menu)
        menu.findItem(getMenuItemId()).apply {

            isVisible = isMenuItemVisible()

            setOnMenuItemClickListener(createMenuClickListener())

            // mutate() keeps the tint from reaching other users of the same drawable.
            DecoderSupport.tintDrawableWithColor(icon?.mutate(), R.color.MainBlue, applicationContext)
        }

        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {

        // The layout is set before super.onCreate, and the top bar is used right after it. If
        // getTopBar() returns null, the !! throws.
        setContentView(getLayoutResId())

        super.onCreate(savedInstanceState)

        getTopBar()!!.setBackVisible(true)
        getTopBar()!!.setTitleVisible(false)

        val product = Product().apply {
            // Missing extras fall back to "empty" and -1. If the extras bundle itself is null, the
            // setters receive null instead.
            setBaseProduct(intent.extras?.getString("product_id", "empty"))
            setNumberOfReviews(intent.extras?.getInt("product_number_of_reviews", -1))
            setName(intent.extras?.getString("product_name", "empty"))
        }

        ratingDataManager = RatingDataManagerImpl(
            MainApplication.getOccServiceHelper(),
            arrayListOf(this),
            currentUser,
            product
        )

    }

    fun getDataManager(): RatingDataManager {
        return this.ratingDataManager
    }

}
