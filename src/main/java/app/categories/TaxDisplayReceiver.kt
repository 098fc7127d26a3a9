package app.categories

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryRecommendationsFragment

/**
 * Redraws the recommended products' prices when net or gross display changes.
 */
class TaxDisplayReceiver(private val fragment: CategoryRecommendationsFragment) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        fragment.productAdapter.notifyDataSetChanged()
    }
}
