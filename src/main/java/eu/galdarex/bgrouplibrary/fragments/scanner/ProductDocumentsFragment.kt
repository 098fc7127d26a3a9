package eu.galdarex.bgrouplibrary.fragments.scanner

import android.os.Bundle
import android.view.View
import app.listeners.ClickRouter
import eu.galdarex.bgrouplibrary.activities.ProductDocumentsActivity
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.fragments.ProductDocumentFragment

/**
 * The documents of the product that ProductDocumentsActivity loaded; a tap on the product's
 * description opens its details.
 */
class ProductDocumentsFragment : ProductDocumentFragment() {

    @JvmField
    var product: Product? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        product = (activity as ProductDocumentsActivity).product
        mProductDesc.setOnClickListener(ClickRouter(this, 7))
    }
}
