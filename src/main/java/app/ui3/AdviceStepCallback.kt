/*
 * Handles one callback from the advice step fragment, chosen by kind. Kind 0 clears the view
 * model's loading flag. Kinds 1 and 2 refill the fragment's adapter, pairing the value just
 * received with the other value already held in the view model. Any other kind opens product
 * details.
 */
package app.ui3

import android.content.Intent
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.fragments.FactFinderAdviceStepFragment
import eu.galdarex.bgrouplibrary.fragments.QuestionContent
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import imageutil.DefaultScheduler

// kind selects which of the fragment's callbacks this instance serves
class AdviceStepCallback(private val fragment: FactFinderAdviceStepFragment, private val kind: Int) : (Any?) -> Unit {
    override operator fun invoke(param: Any?) {
        when (kind) {
            0 -> {
                fragment.mViewModel.isLoading = false
            }

            1 -> {
                fragment.fillAdapter(param as QuestionContent?, fragment.mViewModel.searchPage.value)
            }

            2 -> {
                fragment.fillAdapter(fragment.mViewModel.questionContent.value, param as ProductSearchPage?)
            }

            else -> {
                // The non-null cast throws if the value is null or not a Product; the product is
                // tracked as selected before its detail screen starts.
                val product = param as Product
                FirebaseTracking.selectItem(DefaultScheduler.mapProduct(product), "", "")
                val i = ProductDetailsActivity.createIntent(fragment.context, product)
                i.putExtra("ENTRY_ORIGIN", "PAV")
                fragment.startActivityWithAnimation(i)
            }
        }
    }
}
