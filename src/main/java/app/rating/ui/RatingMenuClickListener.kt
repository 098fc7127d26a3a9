/*
 * Handles the rating screens' single menu item, and kind picks the behaviour. On the ratings list,
 * it opens the rating creator for the same product, passing its id and name as extras. On the
 * creator, it hides the keyboard, validates the entered stars, headline and comment, and closes
 * the screen only when validation passes.
 */
package app.rating.ui

import android.content.Intent
import android.view.MenuItem
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.activities.rating.ProductAllRatings
import eu.galdarex.bgrouplibrary.activities.rating.ProductRatingCreator

internal class RatingMenuClickListener(val owner: BaseRatingActivity, val kind: Int): MenuItem.OnMenuItemClickListener {

    companion object{
        const val PRODUCT_RATING_LIST = 0
    }

    override fun onMenuItemClick(item: MenuItem): Boolean  {

        when(kind) {

            PRODUCT_RATING_LIST -> {

                // The cast requires owner to be a ProductAllRatings whenever kind is
                // PRODUCT_RATING_LIST; any other kind requires a ProductRatingCreator.
                val ratings = owner as ProductAllRatings

                ratings.getDataManager().ratingExchangeData.run {

                    val product_id = this.productId
                    val product_name = this.name

                    val ratingIntent = Intent(ratings, ProductRatingCreator::class.java).apply {
                        putExtra("product_id", product_id)
                        putExtra("product_name", product_name)
                    }
                    ratings.startActivity(ratingIntent)
                }
            }

            else -> {

                val creator = owner as ProductRatingCreator

                // The keyboard is hidden before validation, so it is gone even when validation
                // fails and the screen stays open.
                AppUtils.hideKeyboard(creator, creator.currentFocus)

                val manager = creator.getDataManager()
                val currentStarValue = creator.starRatingPicker.currentStarValue
                val title = creator.headlineEditText.text?.toString()
                val description = creator.commentEditText.text?.toString()

                manager.validate(currentStarValue, title, description).let {
                    if (it) {
                        creator.finish()
                    }
                }
            }
        }

        // Returning true marks the click as handled in both branches, including when validation
        // fails.
        return true
    }

}
