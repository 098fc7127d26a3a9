/*
 * Routes spinner selections to one of several screens: the integer kind picks a branch, and that
 * branch casts target to the type it expects before acting. Kinds 0 and 1 only ask their fragment
 * to refresh or refilter. Kind 2 records the return type and rebuilds the package-type choices.
 * Kind 3 stores a chosen security alternative, and kind 4 rebuilds a chemical document list. Every
 * other kind forwards a filter option. The target and kind must be paired to match, or the cast
 * throws ClassCastException.
 */
package app.ui3

import android.widget.AdapterView
import chemical.DocumentScope
import eu.galdarex.bgrouplibrary.activities.SecurityActivity
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalDetailActivity
import eu.galdarex.bgrouplibrary.data.product.FilterOption
import eu.galdarex.bgrouplibrary.tools.localize
import app.chemical.adapter.ChemicalDocumentItem
import app.ui4.ValueKey

/**
 * Shared `AdapterView.OnItemSelectedListener`: `kind` selects which behaviour applies
 * to `target`:
 *   0 CatalogManagementFragment        1 ProductDocumentFragment
 *   2 AfterSalesSelectSendOptionsFragment   3 SecurityActivity
 *   4 ChemicalDetailActivity           5 ListPopupWindow
 *   6 SearchView                       any other: FilterAdapter
 */
class ItemSelectedDispatcher(
    val target: Any,
    val kind: Int
) : android.widget.AdapterView.OnItemSelectedListener {

    /**
     * Every kind falls into the empty else branch, so clearing a selection changes no state.
     */
    override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {
        when (kind) {
            else -> {}
        }
    }

    override fun onItemSelected(
        parent: android.widget.AdapterView<*>?,
        view: android.view.View?,
        position: Int,
        id: Long
    ) {
        when (kind) {
            // CatalogManagementFragment
            0 -> {
                val fragment = target as eu.galdarex.bgrouplibrary.fragments.CatalogManagementFragment
                fragment.updateUI()
            }

            // ProductDocumentFragment
            1 -> {
                val fragment = target as eu.galdarex.bgrouplibrary.fragments.ProductDocumentFragment
                fragment.setDocumentFilter()
            }

            // AfterSalesSelectSendOptionsFragment
            2 -> {
                val fragment = target as eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectSendOptionsFragment
                // The position is stored as an index into returnTypeList, so the spinner entries
                // must follow that list's order; the lookup below throws if the position is out of
                // range.
                fragment.selectedReturnTypeID = position

                // If user selected DROPOFF, don't offer pallets
                if (fragment.returnTypeList[fragment.selectedReturnTypeID] == eu.galdarex.bgrouplibrary.data.aftersales.PickUpType.DROPOFF) {
                    // PALLET is removed but declaration order is kept, so the package spinner
                    // positions after PALLET no longer match indexes into PackageType.entries.
                    val filteredTypes = eu.galdarex.bgrouplibrary.data.aftersales.PackageType.entries
                        .filter { it != eu.galdarex.bgrouplibrary.data.aftersales.PackageType.PALLET }
                    val localizedDropOfTypes =
                        filteredTypes.map { it.localizationKey.localize().toString() }

                    fragment.binding.spinnerPackageType.setSpinnerData(localizedDropOfTypes)
                } else {
                    val localizedPickUpTypes =
                        eu.galdarex.bgrouplibrary.data.aftersales.PackageType.entries
                            .map { it.localizationKey.localize().toString() }

                    fragment.binding.spinnerPackageType.setSpinnerData(localizedPickUpTypes)
                }

                // The refresh runs after the package spinner data is replaced, in both branches.
                fragment.updateUI()
            }

            // SecurityActivity
            3 -> {
                val activity = target as SecurityActivity
                // An item that is null skips the update entirely, while an item that is not a
                // ValueKey throws at the cast.
                val id = (activity.alternativeAdapter.getItem(position)
                        as ValueKey?)
                if (id != null) {
                    val user = activity.currentUser
                    if (user != null) {
                        val cachedSecurityRepository = activity.securityRepository
                        // The measures are read for the current user, their alternative is set to
                        // the selected key's id, and they are written back through putMeasures.
                        val securityMeasures = cachedSecurityRepository.getMeasures(user)
                        securityMeasures.setAlternative(id.id)
                        cachedSecurityRepository.putMeasures(user, securityMeasures)
                    }
                }
            }

            // ChemicalDetailActivity
            4 -> {
                val activity = target as ChemicalDetailActivity
                // Position 0 selects all documents only when secondaryCardAdapter.value is true;
                // any other case filters by language and country.
                val documentScope = if (activity.secondaryCardAdapter.value) {
                    if (position == 0) DocumentScope.ALL
                    else DocumentScope.LANGUAGE_COUNTRY
                } else {
                    DocumentScope.LANGUAGE_COUNTRY
                }
                val viewModel = activity.viewmodel
                val cmDocuments = ArrayList<eu.galdarex.bgrouplibrary.data.chemical.CmDocument>()
                val documentList = viewModel.wicList.cmDocumentList
                // A null or empty document list leaves cmDocuments empty, so the instruction list
                // is simply cleared.
                if (!documentList.isNullOrEmpty()) {
                    when (documentScope) {
                        DocumentScope.ALL -> {
                            cmDocuments.addAll(viewModel.wicList.cmDocumentList?.toMutableList().orEmpty())
                        }
                        else -> {
                            // With language and country both must match, with only a language
                            // the language must match, without a language the document is kept
                            viewModel.wicList.cmDocumentList?.let { documents ->
                                cmDocuments.addAll(documents.toMutableList()
                                    .filter {
                                        // If the repository language is null, its id is null and
                                        // never equals a non-blank code, so every document that
                                        // carries a language is dropped. A null element has blank
                                        // codes and is kept.
                                        if (!it?.languageCode.isNullOrBlank() && !it?.countryCode.isNullOrBlank()) {
                                            (viewModel.cachedRepository.language?.id == it?.languageCode)
                                                    && (viewModel.cachedRepository.country.id == it?.countryCode)
                                        } else if (!it?.languageCode.isNullOrBlank()) {
                                            viewModel.cachedRepository.language?.id == it?.languageCode
                                        } else {
                                            true
                                        }
                                    })
                            }
                        }
                    }
                }
                // The items are cleared before enqueueing, so each selection replaces the shown
                // documents rather than appending to them.
                activity.instructionCardAdapter.value.clearItems()
                activity.instructionCardAdapter.value.enqueueList(cmDocuments.map {
                    ChemicalDocumentItem(it)
                })
            }

            // Filter option selection
            else -> {
                val adapter = target as app.product.adapter.FilterAdapter
                // A null parent throws here. A selection whose position equals the view's tag is
                // ignored, while a null tag never equals a position, so those selections always
                // pass.
                if (parent!!.tag != position) {
                    val filterAdapter = parent.adapter as app.product.adapter.FilterOptionAdapter
                    // The option is read from the view's own FilterOptionAdapter and then handed
                    // to the FilterAdapter's listener.
                    val item = filterAdapter.getItem(position) as FilterOption
                    adapter.listener.filterSelected(item)
                    // The spinner is re-enabled only after the option has been forwarded.
                    parent.isEnabled = true
                }
            }
        }
    }
}
