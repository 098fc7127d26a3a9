package orderpricing

import app.common.MainApplication
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository2

/**
 * What the availability view's stock and price loads (MaterialLookupLoader, OrderEntryPriceLoader)
 * read: the department repository, the least quantity to ask for and the variant shown.
 */
open class BaseAdapterOptions {
    @JvmField
    val repositoryLazy: Lazy<DepartmentRepository2> =
        lazy { DepartmentRepository2.viewModelFactory.getInstance(MainApplication.appInstance) as DepartmentRepository2 }

    @JvmField
    var minQuantity: Long? = null

    @JvmField
    var selectedVariant: MaterialVariantOption? = null
}
