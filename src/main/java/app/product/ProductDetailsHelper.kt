package app.product

import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceDataList

/**
 * The product screen's reference state (successor articles), filled by the reference request; with no
 * stock or flyout data, or for a non-service article, the screen is built again without references.
 */
class ProductDetailsHelper(@JvmField val kind: Int) {
    @JvmField var hasReferences: Boolean = false
    @JvmField var references: ReferenceDataList? = null

    companion object {
        @JvmStatic
        fun handleStockError(helper: ProductDetailsHelper, activity: ProductDetailsActivity) =
            handleServiceResult(helper, activity, false)

        @JvmStatic
        fun handleServiceResult(helper: ProductDetailsHelper, activity: ProductDetailsActivity, isService: Boolean) {
            helper.hasReferences = false
            helper.references = null
            activity.pendingStoreRefresh = false
            activity.pendingCartRefresh = false
            activity.isServiceProduct = isService
            activity.initializeFromIntent()
        }
    }
}
