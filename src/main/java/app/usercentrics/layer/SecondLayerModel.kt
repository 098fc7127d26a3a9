/*
 * Turns the category and service lists into the content of the second consent layer.
 * CategoryUtils.buildConsentCategories first pairs categories with their services, and each result
 * becomes a CategorySection titled with its label. A flag read from the settings picks one of two
 * shapes. When set, sections carry no service lists and a footer holds the controllerId. When
 * unset, every service gets its own entry and there is no footer.
 */
package app.usercentrics.layer

import app.consent.CategoryConsent
import app.consent.CategoryUtils
import app.filters.Filters
import app.holder.MultiHolder
import app.secondlayer.CategorySection
import app.secondlayer.SecondLayerContent
import app.secondlayer.SecondLayerFooter
import app.secondlayer.ServiceEntry
import app.secondlayer.ServiceList
import app.secondlayer.ServiceModel
import app.viewmodel.ListItem
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

internal class SecondLayerModel(
    private val settings: UsercentricsSettings,
    private val translations: LegalBasisLocalization,
    private val storage: MultiHolder,
    private val controllerId: String,
    private val categories: List<CategoryConsent>,
    private val services: List<ServiceModel>,
    filters: Filters,
) : ListItem(settings, 1) {
    companion object {}

    /**
     * Read once at construction and given to every ServiceEntry as showButtons.
     */
    private val showAcceptAll: Boolean = settings.b.c
    /**
     * Read once at construction; this one flag decides both whether sections have service lists
     * and whether the footer exists.
     */
    private val isGlobalConsent = settings.b.d

    fun buildLayer(): SecondLayerContent {
        // Sections come from these combined categories, not straight from the constructor's
        // category list.
        val consentCategories: List<CategoryConsent> =
            CategoryUtils.buildConsentCategories(categories, services)
        return SecondLayerContent(
            secondLayerFirstBlock = null,
            secondLayerCategories = consentCategories.map { category ->
                CategorySection(
                    category = category,
                    services = if (isGlobalConsent) {
                        null
                    } else {
                        // For example, a category with three services gives a ServiceList of three
                        // entries, all with the same showButtons and settings values.
                        ServiceList(category.services.map { service ->
                            ServiceEntry(
                                service = service,
                                showButtons = showAcceptAll,
                                settings = settings.C,
                                privacyLabel = createPrivacyLabel(service.privacyDetails),
                            )
                        })
                    },
                    title = category.info.label,
                )
            },
            secondLayerFooter = if (isGlobalConsent) {
                // Present only in the global-consent shape, so the footer and the per-service
                // lists never appear together.
                SecondLayerFooter(
                    showYourServices = translations.a.f,
                    controllerId = controllerId,
                )
            } else {
                null
            },
        )
    }
}
