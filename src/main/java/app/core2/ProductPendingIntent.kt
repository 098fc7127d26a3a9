/*
 * Builds an immutable PendingIntent from the intent that ProductDetailsActivity.createIntent makes
 * for the product; an existing matching PendingIntent gets its extras updated.
 */
package app.core2

import android.app.PendingIntent
import android.content.Context
import app.util2.AppUtils
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.product.Product

class ProductPendingIntent(val product: Product, val variant: Int) : AppUtils() {

    override fun createLaunchPendingIntent(context: Context): PendingIntent {
        return PendingIntent.getActivity(
            context, 0, ProductDetailsActivity.createIntent(context, product),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

}
