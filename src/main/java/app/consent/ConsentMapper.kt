/*
 * Wraps consent data in sorted, ready-to-use consent objects. TCF purposes and special features
 * are sorted with MultiComparator types 0 and 1 and then wrapped. Categories are paired with the
 * services whose categoryId equals their a value.
 */
package app.consent

import app.model.ServiceModel
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

object ConsentMapper {

    fun getTcfPurposes(tcfData: TCFData): List<PurposeConsent> {
        // Sort type 0 needs every element of b to be a TCFPurpose. A null e becomes false. g
        // counts as true unless it is exactly false, so a null g also gives true.
        return tcfData.b.sortedWith(MultiComparator( 0)).map { dto ->
            PurposeConsent(dto.e ?: false,dto.g != false, dto)
        }
    }

    fun getTcfSpecialFeatures(tcfData: TCFData): List<FeatureConsent> {
        return tcfData.c.sortedWith(MultiComparator( 1)).map { dto ->
            FeatureConsent(dto.e ?: false, dto)
        }
    }

    fun buildConsentCategories(
        categories: List<UsercentricsCategory>,
        services: List<ServiceModel>
    ): List<CategoryConsent> {

        return categories
            .filter { !it.e }
            .map { category ->

                val categoryServices = services.filter { it.categoryId == category.a }

                // A category is enabled when d is set or when at least one of its services has
                // granted consent. Categories with no matching services are dropped after mapping,
                // whatever their flags.
                val isEnabled = category.d ||
                        categoryServices.any { it.consent.granted }

                CategoryConsent(
                    category = category,
                    isEnabled = isEnabled,
                    services = categoryServices
                )
            }.filter { it.services.isNotEmpty() }
    }
}
