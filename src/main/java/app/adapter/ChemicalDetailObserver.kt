/*
 * Receives the values observed on the chemical detail screen and updates the activity with them,
 * depending on the mode chosen at construction. Mode 0 sets the title and the base product button
 * from a summary, and mode 1 passes a detail to bindDetail. Mode 2 sorts chemical documents into
 * documents and datasheets and posts them to stateLiveData, and mode 3 stores workplace
 * instructions and sets up both spinners. Any other mode reports the first finished result's
 * error. Each branch casts the untyped value to the type its mode expects, so the mode must match
 * the observed source, and the branches share state through the activity's viewmodel.
 */
package app.adapter

import app.ui3.DocumentTypeAdapter
import app.ui3.ItemSelectedDispatcher
import app.view.util.ViewHelpers
import android.support.v4.media.session.AppHelpers
import com.hybris.mobile.lib.http.utils.a_2
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalDetailActivity
import eu.galdarex.bgrouplibrary.data.chemical.CmDocumentList
import eu.galdarex.bgrouplibrary.data.db.chemical.ChemicalDocument
import eu.galdarex.bgrouplibrary.data.db.chemical.Detail
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary
import eu.galdarex.bgrouplibrary.data.product.ArticleDocumentsData
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductDocumentFetchData
import eu.galdarex.bgrouplibrary.data.product.ProductDocuments
import eu.galdarex.bgrouplibrary.data.product.SingleDocumentData
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.ProductDocumentManager
import eu.galdarex.bgrouplibrary.tools.ProductLoader.FetchResult

/**
 * This class is used for the data observers of the chemical detail screen
 *
 * @param activity, instance of ChemicalDetailActivity whose views are updated
 * @param mode, integer value for mode
 */
class ChemicalDetailObserver(val activity: ChemicalDetailActivity, private val mode: Int) : (Any?) -> Any {
    /**
     * {@inheritDoc}
     */
    override fun invoke(value: Any?): Any {
        when (mode) {
            //On summary result fetched
            0 -> {
                // A null summary clears the title and passes false to setVisibleOrGone, the same
                // as a summary without a base product number.
                val summary = value as Summary?
                activity.title = summary?.articleNumber
                ViewHelpers.setVisibleOrGone(activity.btnGoToPage, summary
                        ?.baseProductNumber != null)
            }
            //On Detail result fetched
            1 -> {
                activity.bindDetail(value as Detail?)
            }
            //On Documents result fetched
            2 -> {
                // The product name comes from the summary already held by the viewmodel, so it is
                // null if the summary has not arrived yet.
                val docs = value as List<ChemicalDocument>?
                val product = Product()
                        .also { it.code = activity.articleCode; it.name = (activity
                                .viewmodel.summary.value as Summary?)?.articleTitle }
                // A null or empty list still posts a successful FetchResult, only with no
                // documents in it.
                if (docs != null && docs.isNotEmpty()) {
                    // Entries whose type is neither "document" nor "datasheet" end up in neither
                    // list.
                    val documents = docs.filter { doc -> doc.type == "document" }
                            .map { document -> SingleDocumentData(document.title, document
                                    .languageCode, document.countryCode, document.url, document
                                    .typeID, document.name) }
                    val datasheets = docs.filter { doc -> doc.type == "datasheet" }
                            .map { document -> SingleDocumentData(document.title, document
                                    .languageCode, document.countryCode, document.url, document
                                    .typeID, document.name) }

                    val result = ArticleDocumentsData()
                            .also {
                                // Article code and description are taken from the first entry
                                // alone, even though the list may hold entries for several
                                // articles.
                                it.articleCode = docs.firstOrNull()?.articleNumber
                                it.articleDescription = docs.firstOrNull()?.articleDescription
                                it.documents = ArrayList(documents)
                                it.datasheets = ArrayList(datasheets)
                            }
                    val productDocuments = ProductDocuments()
                            .also {
                                it.articleDocuments = a_2.C(result)
                            }
                    activity.stateLiveData.value = ProductDocumentFetchData(product, FetchResult(true, productDocuments, null))
                } else {
                    activity.stateLiveData.value = ProductDocumentFetchData(product, FetchResult(true, null, null))
                }
            }
            //On Workplace instructions fetched
            3 -> {
                // A null result, or one without data, falls back to an empty CmDocumentList, so
                // wicList is always set after this step.
                val documentResult = value as DataResult<*>?
                activity.viewmodel.wicList =
                        documentResult?.data as CmDocumentList? ?: CmDocumentList(emptyList())
                // False both for an empty list and for a null cmDocumentList inside the holder.
                val hasDocuments = !activity.viewmodel.wicList.cmDocumentList.isNullOrEmpty()
                ViewHelpers.setVisibleOrGone(activity.filterBar, hasDocuments)
                if (hasDocuments) {
                    val secondaryAdapter =
                            DocumentTypeAdapter(activity, true)
                                    .also { it.setDropDownViewResource(R.layout.item_optional_item_dropdown); it.includeAll = false }
                    // The value must be a Boolean here, or the cast throws. It decides both the
                    // primary adapter's includeAll flag and the spinner position selected below.
                    val isWorkplacePrimary = activity.secondaryCardAdapter.value as Boolean
                    val primaryAdapter =
                            DocumentTypeAdapter(activity, true)
                                    .also { it.setDropDownViewResource(R.layout.item_optional_item_dropdown); it
                                            .includeAll = isWorkplacePrimary }

                    activity.secondarySpinner.adapter = secondaryAdapter
                    activity.primarySpinner.adapter = primaryAdapter

                    // Selections in the primary spinner are routed to ItemSelectedDispatcher with
                    // mode 4.
                    activity.primarySpinner.onItemSelectedListener = ItemSelectedDispatcher(activity, 4)

                    secondaryAdapter
                            .setItems(arrayListOf(LocalizationManager.localize("chemical_detail_workplace_instruction_card").toString()))

                    primaryAdapter
                            .setItems(arrayListOf(ProductDocumentManager
                                    .formatLocaleName(activity.viewmodel.cachedRepository, activity
                                            .viewmodel.cachedRepository.language.id, activity
                                            .viewmodel.cachedRepository.country.id)))

                    // Follows the same flag as includeAll: position 1 when isWorkplacePrimary is
                    // true, otherwise 0.
                    activity.primarySpinner.setSelection(if (isWorkplacePrimary)
                        1
                    else
                        0)
                }
                // The progress view is hidden whether or not documents were found.
                ViewHelpers.setGone(activity.progress)
            }
            //On result list updated, reports the first result that is no longer loading
            else -> {
                val errors = (value as List<DataResult<*>>?)
                // Reset on every call of this branch, even when no error ends up being shown.
                activity.initialized = false
                if (errors != null) {
                    // Results that are still busy are skipped. If every result is busy or the list
                    // is empty, no message is shown.
                    val firstError = errors.firstOrNull { !it.state.busy }
                    if (firstError != null) {
                        AppHelpers.showErrorMessage(activity, firstError.state.error, null, null)
                        // Without a loaded detail, bindDetail(null) is still called, so the screen
                        // gets bound even when loading failed.
                        if (activity.viewmodel.detail.value == null) {
                            activity.bindDetail(null)
                        }
                    }
                }
            }
        }
        // The function type returns Any, so Unit is returned explicitly in every mode.
        return Unit
    }
}
