package app.helpers

import eu.galdarex.bgrouplibrary.data.chemical.CmPersonalProtectiveProduct
import eu.galdarex.bgrouplibrary.data.chemical.Product
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentData

/**
 * The text matches of the risk assessment filter, all ignoring case: a name matches the
 * assessment's principal or origin, a query matches a product's article number or title.
 */
object RiskAssessmentMatcher {

    @JvmStatic
    fun matchesName(data: RiskAssessmentData?, name: String?): Boolean {
        if (data == null || name.isNullOrEmpty()) return false
        return data.assessmentPrincipal?.name?.contains(name, ignoreCase = true) == true
                || data.origin?.name?.contains(name, ignoreCase = true) == true
    }

    @JvmStatic
    fun matchesProduct(product: Product?, query: String?): Boolean {
        if (product == null || query.isNullOrEmpty()) return false
        return listOf(product.articleNumber, product.articleNumberDisplay, product.articleTitle)
            .any { it?.contains(query, ignoreCase = true) == true }
    }

    /** A protective product also matches by its kind of protection. */
    @JvmStatic
    fun matchesProtectiveProduct(product: CmPersonalProtectiveProduct?, query: String?): Boolean =
        matchesProduct(product, query) || (!query.isNullOrEmpty() && product?.type?.contains(query, ignoreCase = true) == true)
}
