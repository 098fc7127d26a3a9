package orderpricing

import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.repository.CheckoutRepository

/**
 * What the availability view's stock and price loads (MaterialLookupLoader, OrderEntryPriceLoader)
 * read: the department repository, the least quantity to ask for and the variant shown.
 */
open class BaseAdapterOptions {
    @JvmField
    val repositoryLazy: Lazy<CheckoutRepository> =
        lazy { CheckoutRepository.viewModelFactory.getInstance(MainApplication.appInstance) as CheckoutRepository }

    @JvmField
    var minQuantity: Long? = null

    @JvmField
    var selectedVariant: MaterialVariantOption? = null
}
