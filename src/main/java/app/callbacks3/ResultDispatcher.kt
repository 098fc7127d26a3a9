/*
 * Routes one callback value to one of many screen-update routines, chosen by the integer caseId
 * fixed at construction. Each instance holds a target and a case number, and invoke casts both
 * target and the incoming value to the types that case expects before updating that screen's
 * fields, views or adapters. Many cases take a DataResult and branch on state.completed. On
 * success they build a list of row items and pass it to an adapter's enqueueList, and on failure
 * they show an error dialog or message. Beyond target and caseId the class keeps no state of its
 * own.
 */
package app.callbacks3

import address.AddressDataItem
import address.ArticleListItem
import android.content.ContextWrapper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import chemical.viewmodel.FilterLambda
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callbacks.MultiHandlerLambda
import androidx.camera.lifecycle.ProcessCameraProvider
import app.cart.checkout.TrackingProductMapper
import app.cart.checkout.getSelectionName
import app.cart.checkout.hasNoPromotions
import app.cart.checkout.returnOrderTypes
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentData
import consent.ConsentCallbackAdapter
import consent.ConsentViewModel
import eu.galdarex.bgrouplibrary.databinding.ActivityNewAppFeaturesBinding
import app.ui3.DismissDialogListener
import app.util3.CommonUtils
import eu.galdarex.bgrouplibrary.activities.address.DeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.address.SameDayDeliveryAddressesActivity
import eu.galdarex.bgrouplibrary.activities.address.SameDayDeliveryArticlesActivity
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalRiskAssessmentDetailActivity
import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.activities.licenses.LicensesActivity
import eu.galdarex.bgrouplibrary.activities.newfeatures.NewFeaturesActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionListActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailApprovalActivity
import eu.galdarex.bgrouplibrary.activities.scanner.InventoryScannerDetailActivity
import eu.galdarex.bgrouplibrary.activities.ssp.CustomerServiceActivity
import eu.galdarex.bgrouplibrary.data.cms.CmsContentPage
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceFile
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceResponseBody
import eu.galdarex.bgrouplibrary.data.licences.Libraries
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.order.FilterSelection
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryFilterSelection
import eu.galdarex.bgrouplibrary.data.product.ProductList
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.data.ssp.CustomerServiceData
import eu.galdarex.bgrouplibrary.data.userconsent.ConsentLanguageChangeStatus
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment
import eu.galdarex.bgrouplibrary.fragments.chemical.RiskAssessmentListFragment
import eu.galdarex.bgrouplibrary.fragments.login.TwoFactorCodeDialogFragment
import eu.galdarex.bgrouplibrary.fragments.order.OrderSpecificFilteringFragment
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import eu.galdarex.bgrouplibrary.repository.AddressSets
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.AddressItemData
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.ArticleItemData
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import app.invoice.ui.InvoiceItem
import kotlin.jvm.internal.Lambda
import app.licenses.LibraryItem
import app.licenses.LicensesItem
import app.licenses.LicensesAdapter
import app.listeners.DialogClickListener
import app.listeners.MediaHelper
import app.list.DividerItem
import app.list.EmptyTextItem
import app.list.HeaderItem
import app.list.TextHeaderItem
import app.list.ListItem
import app.address.adapter.InvoiceLoadingState
import app.core.CompositeHelper
import app.chemical.TaskDispatcher
import app.offers.PromotionListItem
import app.orderfilter.OrderFilterAdapter
import pager.FeaturePagerAdapter
import app.product.adapter.ProductListAdapter
import registry.RegistryHolder
import app.cart.CartScreenViewModel
import scanitems.ScannedProductItem
import app.scanner.BarcodeScanController
import view.CustomerServiceAdapter
import app.view.util.ViewHelpers
import dialogs.DialogUtils

/**
 * One function object whose behaviour is chosen by caseId. target must have the type each case
 * casts it to, or a ClassCastException is thrown. Every case returns Unit. The library cases that
 * the shrinker merged in (0, 1, 2, 5, 9, 21, 22) are in LibraryResultDispatcher.
 */
open class ResultDispatcher(@JvmField val target: Any, @JvmField val caseId: Int) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Wraps a plain String handler as case 3, which is the branch that casts target back to
     * (String) -> Any? and forwards the value, so this constructor and that branch must stay in
     * step.
     */
    constructor(handler: (String) -> Any?) : this(handler, 3)

    /**
     * The runtime type of obj must match what the chosen case casts it to. Any caseId without its
     * own branch, including unknown numbers, falls through to the else branch, which requires
     * target to be a RegistryHolder.
     */
    override fun invoke(obj: Any?): Any? {
        when (caseId) {
            // The value is forwarded unchanged, and a null obj fails the non-null String cast.
            3 -> (target as (String) -> Any?).invoke(obj as String)
            4 -> (target as MultiHandlerLambda).invoke(obj as Throwable)
            // The assessment is assigned before loadDetails is called, so any read of
            // riskAssessment inside that call sees this value rather than the previous one.
            6 -> (target as ChemicalRiskAssessmentDetailActivity).let { a ->
                a.riskAssessment = obj as RiskAssessmentData
                a.loadDetails()
            }
            // The nullable cast lets a null filter through to adjustSearchBar.
            7 -> (target as ChemicalListFragment).adjustSearchBar(obj as Filter?)
            8 -> (target as RiskAssessmentListFragment).apply {
                // The selectedType wiring happens only once per fragment, because initialSearch
                // becomes true afterwards. Every later result goes straight to processingData.
                if (!initialSearch) {
                    val model = viewModel
                    val trigger = model.filterLiveData
                    // selectedType becomes a switchMap over filterLiveData, so each new filter
                    // value is mapped through FilterLambda(model, 0) to a fresh LiveData source of
                    // results.
                    model.selectedType = trigger.switchMap { filter -> FilterLambda(model, 0)(filter) as LiveData<DataResult<*>> }
                    // Setting the current value again makes LiveData dispatch it once more, so the
                    // newly built switchMap runs for the filter already present instead of waiting
                    // for the next change.
                    trigger.value = trigger.value
                    // The flag is set only after the wiring, so a repeat call does not stack a
                    // second switchMap on the same trigger.
                    initialSearch = true
                }
            }.processingData(obj as DataResult<*>?)
            10 -> (target as TwoFactorCodeDialogFragment).let { f ->
                val result = obj as DataResult<*>
                // Example: with completed=true, formContainer is hidden, statusGroup is shown and
                // no dialog appears. With completed=false, the form is shown again, the status
                // group is hidden, and state.error.message is reported in a dialog.
                val isCompleted = result.state.completed
                ViewHelpers.setViewsVisibility(!isCompleted, com.hybris.mobile.lib.http.utils.a_2.C(f.binding.formContainer))
                ViewHelpers.setViewsVisibility(isCompleted, com.hybris.mobile.lib.http.utils.a_2.C(f.binding.statusGroup))
                if (!isCompleted) {
                    f.showErrorDialog(result.state.error.message)
                }
            }
            11 -> (target as InvoiceListActivity).let { activity ->
                val result = obj as DataResult<*>
                (activity.binding.swipeRefreshLayout as SwipeRefreshLayout).setRefreshing(false)
                // The refresh spinner is stopped before the state is checked, so it also stops on
                // failure. Only a completed result replaces the list.
                if (result.state.completed) {
                    // Each invoice becomes one InvoiceItem, kept in the same order as the
                    // response.
                    val list = (result.data as InvoiceResponseBody).invoices
                        .map { invoice -> InvoiceItem(invoice) }
                    // The empty-text view is visible only when the mapped list has zero items. For
                    // example, an empty invoices list shows it and enqueues an empty list.
                    ViewHelpers.setViewsVisibility(
                        list.isEmpty(),
                        com.hybris.mobile.lib.http.utils.a_2.C(activity.binding.emptyText as TextViewLocalizable)
                    )
                    activity.adapter.enqueueList(list)
                }
            }
            // obj is a map whose first entry holds the libraries as its key and the changelog text
            // as its value. Any further entries are ignored, and an empty map leaves both values
            // null.
            12 -> (obj as Map<*, *>).let { licensesMap ->
                val libraries = licensesMap.entries.firstOrNull()?.key as Libraries?
                val changelog = licensesMap.entries.firstOrNull()?.value as String?

                (target as LicensesActivity).apply {

                    // Rows are added in this order: the legal header, one row per library, the
                    // licences header, and then the changelog row.
                    val viewItems = ArrayList<Any>().apply {
                        add(HeaderItem("1111", LocalizationManager.localize("legal_information_header").toString(), null, false))

                        // A null Libraries value, or a null list inside it, adds no library rows,
                        // but both headers are still added.
                        libraries?.libraries?.forEach { library -> add(LibraryItem(library)) }

                        add(TextHeaderItem("1115", LocalizationManager.localize("legal_information_header_licences").toString()))

                        // The changelog row is added even when changelog is null.
                        add(LicensesItem(changelog))
                    }

                    (adapter.value as LicensesAdapter).enqueueList(viewItems)

                    setPromotionLoading(true)
                }
            }
            // The content is hidden and the header shown before the result is examined, so every
            // outcome leaves the same visibility.
            13 -> (target as OrderSpecificFilteringFragment).let { fragment ->
                ViewHelpers.setGone(fragment.orderSpecificFilteringBinding.content)
                ViewHelpers.setVisible(fragment.orderSpecificFilteringBinding.header)
                // A null result and a completed=false result both end in the same error dialog.
                val dataResult = obj as DataResult<*>?
                if (dataResult == null) {
                    fragment.createErrorDialog().show()
                } else if (dataResult.state.completed) {
                    val filters = dataResult.data as OrderHistoryFilterSelection?
                    val orderTypes = returnOrderTypes

                    // Only non-null selection groups are kept. For example, with departments and
                    // orderStatus present and the other three null, the list has two entries.
                    val selectionsList: List<FilterSelection> = arrayOf(
                        filters?.departments,
                        filters?.distChannels,
                        filters?.orderOrReturnOption,
                        filters?.orderStatus,
                        filters?.usersOfDepartment,
                    ).filterNotNull()

                    // add group key for all members, so we know if it's user or department filter
                    selectionsList.forEach { sl -> sl.options?.forEach { it.group = sl.getSelectionName() } }

                    // The list returned by storage.loadSpecificFilter is copied into a fresh
                    // ArrayList, which the adapter receives together with the filters.
                    val activity = fragment.requireActivity()
                    val list = ArrayList(fragment.storage.loadSpecificFilter(activity))
                    // A completed result must carry non-null data here, because filters!! throws
                    // on null.
                    fragment.adapter = OrderFilterAdapter(activity, filters!!, list)
                    fragment.orderSpecificFilteringBinding.list.setAdapter(fragment.adapter)
                } else {
                    fragment.createErrorDialog().show()
                }
            }
            // Only a completed result touches the pager. Otherwise the progress view is hidden and
            // an error dialog shows the extracted message, with the localized "common_error" text
            // as the fallback.
            14 -> (target as NewFeaturesActivity).let { n ->
                val result = obj as DataResult<*>
                // A completed result with null data leaves the pager and indicator invisible and
                // builds nothing.
                if (result.state.completed) {
                    val cmsPartResult = result.data as CmsContentPage?
                    val contentPagerBinding = n.backgroundHelper as ActivityNewAppFeaturesBinding
                    val pager = contentPagerBinding.pager
                    ViewHelpers.setInvisible(pager)
                    ViewHelpers.setInvisible(contentPagerBinding.indicator)

                    if (cmsPartResult != null) {
                        val components = cmsPartResult.components
                        // With at least one component, the adapter gets one page per component. A
                        // null or empty component list falls back to setupViewPager(1).
                        if (components != null && !components.isEmpty()) {
                            val size = cmsPartResult.components.size
                            // every feature page is built, so each reports its image
                            pager.offscreenPageLimit = size
                            // MediaHelper receives the same page count as offscreenPageLimit. For
                            // example, 3 components give offscreenPageLimit 3 and MediaHelper(n,
                            // 3, 6).
                            pager.adapter = FeaturePagerAdapter(
                                n.supportFragmentManager,
                                cmsPartResult.components,
                                MediaHelper(n, size, 6)
                            )
                        } else {
                            n.setupViewPager(1)
                        }
                    }
                } else {
                    n.hideProgressFragment(n.loadingState)
                    DialogUtils.showErrorDialog(
                        n,
                        CommonUtils
                            .extractErrorMessage(result, LocalizationManager.localize("common_error").toString()),
                        DialogClickListener(n, 8),
                        DismissDialogListener(2)
                    )
                }
            }
            15 -> (target as ReorderProductsFragment).let { f ->
                val result = obj as DataResult<*>
                // A result that is not completed, or has null data, changes nothing, so the
                // progress container and the loading flag keep their previous state.
                if (result.state.completed) {
                    val s = result.data

                    if (s != null) {
                        val page = s as ProductSearchPage
                        f.apply {
                            pagination = page.pagination
                            items = ProductListAdapter.wrapProducts(page.products)
                            // progressContainer may be null, and the safe call then skips hiding
                            // it.
                            progressContainer?.setVisibility(View.GONE)
                            loading = false
                        }
                    }
                }
            }
            16 -> {
                // A null product list is dropped, and only a non-null list reaches fillInventory.
                val productList = obj as ProductList?
                if (productList != null) {
                    (target as InfoAndOrderScanFragment).fillInventory(productList)
                }
            }
            // cameraProvider is assigned before start() is called, so start runs with the provider
            // just delivered. The nullable cast lets a null value through as well.
            17 -> (target as BarcodeScanController).let { b ->
                b.cameraProvider = obj as ProcessCameraProvider?
                b.start()
            }
            18 -> (target as PromotionListActivity).apply {
                showLoading(true)
                // For a null obj, showLoading is the only effect.
                if (obj != null) {
                    val result = obj as DataResult<*>
                    val promotionData = result.data as CrmPromotionData?
                    val state = result.state
                    if (state.completed) {
                        // On completion the data is stored through the repository and must be
                        // non-null, because promotionData!! throws on null.
                        repository.updatePromotion(promotionData!!)
                        val viewItems = ArrayList<Any>().apply {
                            // A result with no promotions becomes a single EmptyTextItem row.
                            // Otherwise there is one PromotionListItem per promotion, in order.
                            if (promotionData.hasNoPromotions()) {
                                add(EmptyTextItem("offer_list_empty"))
                            } else {
                                for (promotion in promotionData.promotions) {
                                    add(PromotionListItem(promotion))
                                }
                            }
                        }
                        adapter.enqueueList(viewItems)
                    } else {
                        // A failure goes to showErrorMessage, with a TaskDispatcher built for this
                        // activity and case 9 as the last argument.
                        android.support.v4.media.session.AppHelpers.showErrorMessage(this, state.error, null, TaskDispatcher(this, 9))
                    }
                }
            }
            19 -> (target as OrderDetailActivity).let { o ->
                val dataResult = obj as DataResult<*>
                val state = dataResult.state

                // Both branches set loadState and then reach renderRows, so the rows are redrawn
                // after success and after error alike.
                if (state.completed) {
                    val invoiceFile = dataResult.data as InvoiceFile
                    o.invoiceFile = invoiceFile
                    // On success, the load type is derived from the file's MIME type through
                    // CompositeHelper.resolveLoadType.
                    o.loadState = CompositeHelper.resolveLoadType(invoiceFile.mimeType)
                } else {
                    o.loadState = InvoiceLoadingState.LOAD_ERROR
                    // On error, the error's code is stored in pageNumber before the rows are
                    // rendered.
                    o.pageNumber = state.error.code
                }

                o.renderRows()
            }
            // A null obj is ignored entirely.
            20 -> if (obj != null) {
                val dataResult = obj as DataResult<*>
                val state = dataResult.state
                val activity = target as OrderDetailApprovalActivity
                if (state.completed) {
                    // The value is written to liveData first and then read back from it for the
                    // account manager, so both hold the same object. A null accountManager skips
                    // the second write.
                    activity.liveData.value = dataResult.data as CostCenterManagement?
                    activity.accountManager?.costCenterManagement = activity.liveData.value as CostCenterManagement?
                } else {
                    android.support.v4.media.session.AppHelpers.showErrorMessage(activity, state.error, null, null)
                }
            }
            23 -> (target as InventoryScannerDetailActivity).let { activity ->
                val productList = obj as ProductList?

                val viewItems = ArrayList<Any>()
                // Each product adds a divider row followed by its scanned-product row, so two
                // products give four rows. A null list or null products enqueue an empty list.
                productList?.products?.forEach { product ->
                    viewItems.add(DividerItem("111"))
                    viewItems.add(ScannedProductItem(product, RegistryHolder(18, product, activity)))
                }

                activity.productAdapter.enqueueList(viewItems)

                val products = productList?.products
                // Tracking runs only when the product list is not empty.
                if (ViewHelpers.isNotEmptyList(products)) {

                    val trackingProducts = TrackingProductMapper.flattenProducts(products)

                    // Quantities are copied by index only when flattening kept the count equal to
                    // the product count. Otherwise the tracked products are sent without
                    // setQuantity, since the indices would no longer line up.
                    if (products != null && trackingProducts.size == products.size) {
                        for (i in trackingProducts.indices) {
                            val trackingProduct = trackingProducts[i] as TrackingManager.Product
                            trackingProduct.setQuantity(products[i].inventoryAmount)
                        }
                    }

                    FirebaseTracking.viewItemList(
                        "VIEW_ITEM_LIST_INVENTORY_SCAN",
                        "VIEW_ITEM_LIST_INVENTORY_SCAN",
                        trackingProducts as List<TrackingManager.Product?>
                    )
                }
            }
            24 -> (target as CustomerServiceActivity).apply {

                val dataResult = obj as DataResult<*>

                // The progress fragment is hidden before the state is checked, so it disappears on
                // both success and failure.
                hideProgressFragment(initialState)
                if (dataResult.state.completed) {
                    // A completed result with null data leaves the existing rows untouched.
                    val customerServiceData = dataResult.data as CustomerServiceData?
                    if (customerServiceData != null) {
                        (adapter.value as CustomerServiceAdapter).clearItems()

                        // Rows are built in this order: the active-services header, the booked
                        // service rows, the available-services header, and then the available
                        // service rows.
                        val viewItems = ArrayList<Any>()
                        viewItems.add(HeaderItem("1", ViewHelpers.formatActiveServicesCount(customerServiceData), null, false))
                        CustomerServiceActivity.buildItems(customerServiceData.booked, viewItems, true, 2)
                        val available = customerServiceData.available
                        // A null available list is counted as 0 in the title. For example, three
                        // available services pass "3" as the argument.
                        val availableTitle = LocalizationManager.localizeWithArgs(
                            "customer_services_number_of_available_services",
                            (available?.size ?: 0).toString()
                        ).toString()
                        viewItems.add(HeaderItem("4", availableTitle, null, false))
                        CustomerServiceActivity.buildItems(customerServiceData.available, viewItems, false, 5)
                        (adapter.value as CustomerServiceAdapter).enqueueList(viewItems)
                    }
                } else {
                    // The failure dialog uses the same message extraction and "common_error"
                    // fallback as the new-features case, with this activity's listener for case
                    // 11.
                    DialogUtils.showErrorDialog(
                        this,
                        CommonUtils
                            .extractErrorMessage(dataResult, LocalizationManager.localize("common_error").toString()),
                        DialogClickListener(this, 11),
                        DismissDialogListener(5)
                    )
                }
            }
            25 -> (target as DeliveryAddressesActivity).apply {
                // obj may be null. The refresh spinner still stops, and an empty list is still
                // enqueued.
                val dataResult = obj as DataResult<*>?
                hideProgressFragment("addresses")

                (views.second as SwipeRefreshLayout).setRefreshing(false)

                val addressSets = dataResult?.data as AddressSets?
                val viewItems = ArrayList<ListItem>()

                val user = currentUser
                // A missing or anonymous user gets an empty list.
                if (user != null && !user.isAnonymous) {
                    val admin = currentUser
                    // Editing is allowed only for a non-anonymous user who has customer data
                    // administration rights and is not barred from changing delivery addresses.
                    val canChangeDeliveryAddresses = admin != null && !admin.isAnonymous && admin.isCustomerDataAdministration &&
                        admin != null && !admin.isAnonymous && !admin.isForbiddenToChangeDeliveryAddress

                    if (addressSets != null) {
                        // sets is read by position: index 2 feeds the department section, index 1
                        // the unit section, and index 0 the user's own section.
                        val sets = addressSets.sets

                        // The department section is considered only when the address sets are
                        // department-scoped.
                        if (addressSets.departmentScoped) {
                            // A section is built when the user can edit, even if it is empty, or
                            // when it contains addresses. For example, a non-editor with no
                            // department addresses gets no department rows.
                            if (canChangeDeliveryAddresses || ArrayList(sets[2] as Set<Address>).isNotEmpty()) {
                                // the section title is resolved but not shown
                                LocalizationManager.localize("delivery_address_administration_department_section_title").toString()
                                DeliveryAddressesActivity.buildAddressItems(viewItems, ArrayList(sets[2] as Set<Address>), canChangeDeliveryAddresses)
                                // The add row follows a section's addresses only for users who can
                                // edit.
                                if (canChangeDeliveryAddresses) {
                                    viewItems.add(DeliveryAddressesActivity.createSectionHeader("department_add", LocalizationManager.localize("delivery_address_administration_add").toString()))
                                }
                            }
                        }

                        if (canChangeDeliveryAddresses || ArrayList(sets[1] as Set<Address>).isNotEmpty()) {
                            // the section title is resolved but not shown
                            LocalizationManager.localize("delivery_address_administration_unit_section_title").toString()
                            DeliveryAddressesActivity.buildAddressItems(viewItems, ArrayList(sets[1] as Set<Address>), canChangeDeliveryAddresses)
                            if (canChangeDeliveryAddresses) {
                                viewItems.add(DeliveryAddressesActivity.createSectionHeader("unit_add", LocalizationManager.localize("delivery_address_administration_add").toString()))
                            }
                        }

                        if (canChangeDeliveryAddresses || ArrayList(sets[0] as Set<Address>).isNotEmpty()) {
                            val userSectionTitle = LocalizationManager.localize("delivery_address_administration_user_section_title").toString()
                            // The user section is the only one that gets a visible header row.
                            viewItems.add(HeaderItem("uheader", false, userSectionTitle, null, R.style.UserHeaderText))
                            DeliveryAddressesActivity.buildAddressItems(viewItems, ArrayList(sets[0] as Set<Address>), canChangeDeliveryAddresses)
                            if (canChangeDeliveryAddresses) {
                                viewItems.add(DeliveryAddressesActivity.createSectionHeader("personal_add", LocalizationManager.localize("delivery_address_administration_add").toString()))
                            }
                        }
                    }
                }
                adapter.enqueueList(viewItems)
            }
            26 -> (target as SameDayDeliveryAddressesActivity).apply {
                // addressDataItems!! requires a non-null list.
                val addressDataItems = obj as List<AddressItemData>?
                showLoading(true)
                val viewRows = ArrayList<Any?>()

                val empty = addressDataItems!!.isEmpty()
                // The third argument is true when the cart's selected address is among the
                // delivered addresses.
                addMessageItems(
                    viewRows,
                    empty,
                    addressDataItems.map { it.address }.contains((lazyPresenter.value as CartScreenViewModel).selectedAddress)
                )
                // A non-empty list is framed by placeholder rows, and each address is followed by
                // the row addIndexedItem adds for its index. For example, two addresses give
                // placeholder, address 0, indexed 0, address 1, indexed 1, placeholder.
                if (!empty) {
                    addPlaceholderItem(viewRows)

                    addressDataItems.forEachIndexed { i, itemData ->
                        val addressId = i.toString() + "_" + javaClass.simpleName
                        viewRows.add(AddressDataItem(addressId, itemData))
                        addIndexedItem(i, viewRows)
                        if (i == addressDataItems.lastIndex) {
                            addPlaceholderItem(viewRows)
                        }
                    }
                }
                adapter.enqueueList(viewRows)
            }
            27 -> (target as SameDayDeliveryArticlesActivity).apply {
                val articleDataItems = obj as List<ArticleItemData>?
                showLoading(true)
                val viewRows = ArrayList<Any?>()

                // The message rows always use empty=false and true, whatever the article list
                // holds.
                addMessageItems(viewRows, false, true)
                addPlaceholderItem(viewRows)

                // articleDataItems!! requires a non-null list. An empty list keeps the message
                // rows and the leading placeholder but gets no trailing placeholder.
                articleDataItems!!.forEachIndexed { i, itemData ->
                    val articleId = i.toString() + "_" + javaClass.simpleName
                    viewRows.add(ArticleListItem(articleId, itemData))
                    addIndexedItem(i, viewRows)
                    if (i == articleDataItems.lastIndex) {
                        addPlaceholderItem(viewRows)
                    }
                }
                adapter.enqueueList(viewRows)
            }
            // obj is ignored, and the adapter always receives FAIL.
            28 -> (target as ConsentCallbackAdapter).invoke(ConsentLanguageChangeStatus.FAIL)
            else -> {
                // Every case number without its own branch ends here. target must be a
                // RegistryHolder whose own target is a ContextWrapper, which is passed to
                // ConsentViewModel.launchConsentActivity.
                ConsentViewModel.launchConsentActivity((target as RegistryHolder).target as ContextWrapper)
            }
        }
        return Unit
    }
}
