/*
 * Routes the network callbacks of many screens through one receiver. The integer kind is fixed at
 * construction and decides which fragment type target is cast to. Each callback method switches on
 * kind to update that fragment: success branches cast the response body to a model and push it
 * into views, adapters or analytics events, while error branches show snackbars, dialogs or error
 * views. getFragment gives the base receiver the owning fragment for the same kind, so kind and
 * target must agree or the casts throw. Kinds 0 to 13 name specific fragments, and any other value
 * falls through to the login fragment.
 */
package app.ui3

import navigation.FragmentEntry

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.cart.checkout.TrackingProductMapper
import app.cart.checkout.currencyIso
import app.cart.checkout.returnOrderTypes
import app.cart.helpers.BundleUtils
import app.cart.helpers.ObjectStringUtil
import app.common.FragmentErrorReceiver
import app.dispatch.ForwardingAdapter
import app.listeners.DialogClickListener
import app.listeners.ProductRowView
import app.product.adapter.ProductAdapter
import app.view.util.ViewHelpers
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.hybris.mobile.lib.http.error.ErrorList
import com.hybris.mobile.lib.http.utils.a_2
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.CheckoutActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.cart.CartManager
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.data.order.Order
import eu.galdarex.bgrouplibrary.data.order.SummaryData
import eu.galdarex.bgrouplibrary.data.payment.PaymentModes
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductList
import eu.galdarex.bgrouplibrary.data.product.RecommendationsData
import eu.galdarex.bgrouplibrary.data.product.data.ProductReferenceList
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceDataList
import eu.galdarex.bgrouplibrary.data.search.campaign.CampaignList
import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion
import eu.galdarex.bgrouplibrary.data.search.suggestions.SuggestionList
import eu.galdarex.bgrouplibrary.data.voucher.Voucher
import eu.galdarex.bgrouplibrary.fragments.ForgotPasswordFragment
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.ProductRecommendationsFragment
import eu.galdarex.bgrouplibrary.fragments.ProductReferenceFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchCategoryFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment
import eu.galdarex.bgrouplibrary.fragments.SearchProductSearchFragment
import eu.galdarex.bgrouplibrary.fragments.StartFragment
import eu.galdarex.bgrouplibrary.fragments.SuggestionsFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryMainFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryUpperFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.AddressChangeListener
import eu.galdarex.bgrouplibrary.fragments.checkout.ConfirmationFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.PaymentFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.SummaryFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.login.LoginFragment
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import collections.CollectionUtils
import util.ListUtils
import imageutil.DefaultScheduler
import api.ApiResult
import text.StringUtils
import app.text.TextChecks
import java.io.Serializable
import java.util.Collections
import java.util.LinkedList

// Shared response callback; kind selects which fragment target is.
class ResponseCallback(
        val target: Any,
        val kind: Int
) : FragmentErrorReceiver() {
    /**
     * Always produces kind 1, so the product header branches of each callback apply.
     */
    constructor(target: ProductHeaderFragment, holder: String?) : this(target, 1)

    private fun onResponseFailed(response: ApiResult<*>) {}

    /**
     * Only kind 13 acts here, refreshing the cart buttons; onResponseReceived refreshes them again
     * for the same kind.
     */
    override fun onBeforeResponse() {
        when (kind) {
            13 -> (target as CartFragment).updateButtons()
        }
    }

    /**
     * Only kind 9 reacts, and only when both flags are false: handled=false and retried=false
     * shows the dialog, while either flag set to true skips it. response is forced non-null on
     * that path.
     */
    override fun onErrorFinished(response: ApiResult<*>?, handled: Boolean, retried: Boolean) {
        when (kind) {
            9 -> if (!handled && !retried) {
                (target as CategoryUpperFragment).showErrorDialog(response!!)
            }
        }
    }

    /**
     * Handles an error that has already been handled, per kind; kinds without their own branch
     * must be listed in the empty branch below or they reach the LoginFragment cast.
     */
    override fun onErrorHandled(response: ApiResult<*>?) {
        when (kind) {
            0 -> {
                (target as ForgotPasswordFragment).let {
                    // The body is read as an ErrorList and turned into a message. The snackbar
                    // appears only when both the message and the fragment's view exist, because a
                    // detached fragment has no view.
                    val errorList: ErrorList? = response!!.body as ErrorList?
                    val message = a_2.q(errorList)
                    val view = it.view
                    if (message != null && view != null) {
                        // Duration 0 is Snackbar.LENGTH_LONG.
                        Snackbar.make(view, message, 0).show()
                    }
                    // Progress is set to -1 on every path, whether or not a snackbar showed; the
                    // success path sets 100 instead.
                    it.button.progress = -1
                }
            }
            1 -> {
                (target as ProductHeaderFragment).TAG
            }
            3 -> {
                (target as ProductReferenceFragment).let {
                    // Passes the response to the reference fragment's own error handling.
                    it.postResponseError(response)
                    it.TAG
                }
            }
            6 -> {
                (target as StartFragment).let {
                    val titleContentProgress = it.titleContentProgress
                    // The error state is shown only when the progress container exists, and it
                    // receives the fragment's click listener.
                    if (titleContentProgress != null) {
                        titleContentProgress!!.showError(it.onClickListener)
                    }
                }
            }
            7 -> {
                // The message is computed before the target cast; once a message exists, the view
                // is forced non-null.
                val errorList: ErrorList? = response!!.body as ErrorList?
                val message = a_2.q(errorList)
                (target as SuggestionsFragment).let {
                    if (message != null) {
                        val view = it.view
                        // Duration -1 is Snackbar.LENGTH_SHORT.
                        Snackbar.make(view!!,
                                message,
                                -1).show()
                    }
                }
            }
            10 -> {
                (target as PaymentFragment).let {
                    // Shows the payment mode error view; the kind 10 success branch hides it
                    // again.
                    ViewHelpers.setVisible(it.paymentModeError)
                }
            }
            11 -> {
                (target as AddressChangeListener).let {
                    // Closes the shipping edit screen held by the address listener, whereas
                    // success reloads the cart instead.
                    it.shippingFragment.closeEditShippingFragment()
                }
            }
            12 -> {
                (target as SummaryFragment).let {
                    // Shows the error and re-enables the buy button so the order can be submitted
                    // again.
                    it.showErrorDialog(response)
                    it.enableBuyButton(true)
                }
            }
            // These kinds take no action on a handled error; without this branch they would reach
            // else and fail the LoginFragment cast.
            2, 4, 5, 8, 9, 13 -> {
            }
            else -> {
                (target as LoginFragment).let {
                    // Clears the pending cost-center receiver; the success path also nulls it
                    // after use.
                    it.costCenterSaferResponseReceiver = null
                }
            }
        }
    }

    /**
     * Dispatches a successful response to the fragment for this kind; each branch casts
     * response.body to the model its request returns.
     */
    override fun onResponseReceived(response: ApiResult<*>?) {
        when (kind) {
            0 -> (target as ForgotPasswordFragment).let {
                // Progress becomes 100, then the success dialog is built only while the fragment
                // is added and has an activity, since AlertDialog.Builder needs a live activity
                // context.
                it.button.progress = 100
                val activity = it.activity
                if (it.isAdded && activity != null) {
                    val builder = AlertDialog.Builder(activity, R.style.InfoDialog)
                    builder.setMessage(LocalizationManager.localize("forgot_password_login_success_message").toString())
                    // The OK button is bound to a DialogClickListener holding this receiver and
                    // code 2.
                    builder.setPositiveButton(LocalizationManager.localize("common_ok").toString(), DialogClickListener(this, 2))
                    builder.create().show()
                }
            }
            // Nothing happens for a null response; a null body is still passed on as a null
            // reference list.
            1 -> response?.let {
                val references = it.body as ReferenceDataList?
                (target as ProductHeaderFragment).onSuccessorReplacements(references)
            }
            2 -> {
                val data = response!!.body as RecommendationsData?

                val analytics: FirebaseAnalytics? = FirebaseTracking.firebaseAnalytics
                // The recommendation item-list event is logged only when at least one product
                // exists; the same list then decides whether the carousel shows.
                if (data != null && ListUtils.isNotEmpty(data.getProducts())) {
                    val bundles = TrackingProductMapper.flattenProducts(data.getProducts()) as List<TrackingManager.Product?>
                    FirebaseTracking.viewItemList("VIEW_ITEM_LIST_RECOMMENDATION", "VIEW_ITEM_LIST_RECOMMENDATION",
                            bundles)
                }

                val products = data?.getProducts()
                val fragment = target as ProductRecommendationsFragment
                val foo: ViewGroup? = fragment.view as ViewGroup?
                if (products == null || ListUtils.isEmpty(products)) {
                    ViewHelpers.setGone(foo)
                } else {
                    ViewHelpers.setVisible(foo)
                    // A new adapter is built on each response, replacing any previous one, with
                    // the company from the repository and the fragment's user.
                    fragment.productAdapter = ProductAdapter(fragment, fragment.onAdapterItemClickListener, CompanyRepository.getInstance(getActivityContext()).company, fragment.user)
                    val adapter = fragment.productAdapter
                    adapter.setItems(ProductAdapter.wrapProducts(10, products))
                    // The carousel gets its localized headline and then the adapter.
                    fragment.carousel.setText(LocalizationManager.localize("product_details_recommendations_headline").toString())
                    fragment.carousel.recyclerView.setAdapter(adapter)
                }
            }
            3 -> {
                val data = response!!.body as ProductReferenceList
                val references = data.getReferences()
                val fragment = target as ProductReferenceFragment
                val foo: ViewGroup? = fragment.view as ViewGroup?
                if (ListUtils.isEmpty(references)) {
                    ViewHelpers.setGone(foo)
                }
                else {
                    ViewHelpers.setVisible(foo)
                    // Groups references by description in first-seen order, since LinkedHashMap
                    // keeps insertion order; for example, descriptions A, B, A give row A with two
                    // products and row B with one.
                    val productReferences = LinkedHashMap<String?, MutableList<Product>>()
                    for (reference in references) {
                        val key = reference.getDescription()
                        // A null description is a valid map key, so all such references share one
                        // row.
                        val products = productReferences.get(key) ?: LinkedList<Product>()
                        products.add(reference.getTarget())
                        productReferences.put(key, products)
                    }
                    for ((key, products) in productReferences.entries) {
                        // Each group gets its own adapter and row, and fragment.productAdapter
                        // ends up holding the last group's adapter.
                        fragment.productAdapter = ProductAdapter(fragment, fragment.onAdapterItemClickListener, CompanyRepository.getInstance(getActivityContext()).company, fragment.user)
                        val adapter = fragment.productAdapter
                        adapter.setItems(ProductAdapter.wrapProducts(10, products))
                        val row = ProductRowView(getActivityContext())
                        row.recyclerView.setAdapter(adapter)
                        row.setText(key)
                        // Rows are appended to the root view in group order.
                        foo?.addView(row)
                    }
                }
            }
            4 -> {
                val page = response!!.body as ProductSearchPage
                val fragment = target as ProductSearchCategoryFragment
                // The search fragment currently shown in SearchActivity receives the facet page
                // with the filter URL and true; kind 5 passes false.
                val activity = fragment.activity as SearchActivity?
                val product = if (activity != null)
                    // This is null when the fragment has no activity or the activity has no
                    // current fragment, and in that case the hand-off is skipped.
                    activity.getCurrentFragment() as SearchProductSearchFragment?
                else
                    null
                if (product != null) {
                    product!!.onProductSearchFacetResults(page, fragment.mFilterURL, true)
                }
                val facets: List<Facet> = page.getFacets()
                // The facets and close button are updated even when no search fragment was found.
                fragment.setFacets(facets)
                fragment.updateCloseButton(page)
            }
            5 -> {
                val page = response!!.body as ProductSearchPage?
                val fragment = target as ProductSearchFilterFragment
                val activity = fragment.activity as SearchActivity?
                val product = if (activity != null)
                    // Same hand-off as kind 4, but using the filter query and false.
                    activity.getCurrentFragment() as SearchProductSearchFragment?
                else
                    null
                if (product != null) {
                    product!!.onProductSearchFacetResults(page, fragment.mFilterQuery, false)
                }
                // The filter adapter takes the page, the page is stored on the fragment, and then
                // the selected facet is expanded in the list view.
                fragment.expandableFilterAdapter.updatePage(page!!)
                fragment.productSearchPage = page
                val listView = fragment.expandableListView
                fragment.expandableFilterAdapter.expandSelectedFacet(listView)
                fragment.updateCloseButton(page)
            }
            6 -> {
                val fragment = target as StartFragment
                // Content is shown and made visible before parsing, so an empty result keeps the
                // container visible until hideContent runs.
                fragment.titleContentProgress.showContent()
                fragment.titleContentProgress.setVisibility(View.VISIBLE)
                val data = response!!.body as CampaignList?
                val campaigns = data?.campaigns
                // Only the first campaign's products are used; a null body or a null or empty
                // campaign list gives an empty list.
                val products = if (data != null && campaigns != null && !campaigns.isEmpty())
                    campaigns.get(0).getProducts()
                else
                    Collections.emptyList<Product?>()
                if (ListUtils.isEmpty(products)) {
                    fragment.hideContent()
                } else {
                    fragment.adapter.setItems(products)
                    // The title is the first campaign's name, read again from the body.
                    fragment.titleContentProgress.setText((response.body as CampaignList).getCampaigns().get(0).getName())
                }
            }
            7 -> {
                (target as SuggestionsFragment).let {
                    val activity = it.getSpecificActivity(SearchActivity::class.java)
                    // This requires a SearchActivity host and a non-empty suggestion list;
                    // otherwise the list is left unchanged.
                    if (activity != null &&
                        response!!.body != null &&
                        (response.body as SuggestionList).getSuggestions() != null &&
                        !(response.body as SuggestionList).getSuggestions().isEmpty()
                    ) {
                        val suggestionList = response.body as SuggestionList
                        val filtered = ArrayList<Suggestion>()
                        for (s in suggestionList.getSuggestions()) {
                            // Keeps only suggestions with both a non-empty article id and a
                            // non-empty base product; for example, if one of three lacks a base
                            // product, two are kept.
                            if (s.getArticleId() != null && !s.getArticleId().isEmpty() &&
                                    s.getBaseProduct() != null && !s.getBaseProduct().isEmpty())
                                filtered.add(s)
                        }

                        val results = suggestionList?.getSuggestions()
                        var data: ProductList? = null
                        if (results != null && !results.isEmpty()) {
                            data = ProductList()
                            val products = ArrayList<Product>()
                            // Tracking converts every suggestion, not only the filtered ones, so
                            // the event can list more items than the screen shows.
                            for (item in ArrayList(results)) {
                                products.add(ObjectStringUtil.suggestionToProduct(item))
                            }
                            data.setProducts(products)
                        }

                        val bundles = FirebaseTracking.firebaseAnalytics
                        if (data != null && ListUtils.isNotEmpty(data.getProducts())) {
                            val eventBundles = TrackingProductMapper.flattenProducts(data.getProducts()) as List<TrackingManager.Product?>
                            FirebaseTracking.viewItemList("VIEW_ITEM_LIST_SUGGESTIONS", "VIEW_ITEM_LIST_SUGGESTIONS",
                            eventBundles)
                        }

                        // Only the filtered suggestions reach the list, after passing through
                        // handleResults.
                        it.setItems(it.handleResults(filtered))
                    }
                }
            }
            8 -> {
                (target as CategoryMainFragment).let {
                    val hierarchy = response!!.body as CategoryHierarchy?
                    it.removeProgressIndicator()
                    // With no subcategories, SearchActivity opens with a query built from the
                    // hierarchy instead of a category list; the progress indicator is removed
                    // first in both cases.
                    if (hierarchy!!.getSubcategories().size == 0) {
                        // Open product search category, since we don't have any subcategories
                        Intent(it.activity, SearchActivity::class.java).apply {
                            putExtra("SEARCH_PRODUCT_QUERY", ObjectStringUtil.toSearchQuery(hierarchy))
                            it.startActivity(this)
                        }
                    } else {
                        // The hierarchy is stored before setCategories runs, and teaser images are
                        // downloaded after it.
                        it.categoryHierarchy = hierarchy
                        it.setCategories()
                        it.downloadSubcategoryTeaserImages(hierarchy)
                    }
                }
            }
            9 -> {
                (target as CategoryUpperFragment).let {
                    val hierarchy = response!!.body as CategoryHierarchy
                    // Categories, recommendations and teaser images are started before the
                    // progress indicator is removed, which is the reverse of kind 8's order.
                    it.setCategories(hierarchy)
                    it.loadCategoryRecommendations()
                    it.downloadSubcategoryTeaserImages(hierarchy)
                    it.removeProgressIndicator()
                }
            }
            10 -> {
                (target as PaymentFragment).let {
                    // Stops a running pull-to-refresh, then hides the error view that
                    // onErrorHandled may have shown.
                    if (it.swipeRefreshLayout?.isRefreshing() == true) {
                        it.swipeRefreshLayout?.setRefreshing(false)
                    }
                    ViewHelpers.setGone(it.paymentModeError)
                    val paymentModes = response!!.body as PaymentModes?
                    val items = paymentModes?.getPaymentModes()
                    // When payment modes exist, the next button shows and the open-shop wrapper
                    // hides; with none, the reverse happens and no items are set.
                    val show = ViewHelpers.isNotEmptyList(items)
                    ViewHelpers.setVisibleOrGone(it.buttonNext, show)
                    ViewHelpers.setVisibleOrGone(it.openShopWrapper, !show)
                    if (show) {
                        it.setItems(paymentModes!!.getPaymentModes())
                    }
                }
            }
            11 -> {
                (target as AddressChangeListener).let {
                    // After a successful address change, the cart is fetched again through a
                    // ForwardingAdapter bound to this receiver with code 22.
                    it.shippingFragment.retrieveCart(ForwardingAdapter(this, 22))
                }
            }
            12 -> {
                (target as SummaryFragment).let {
                    val activity = it.activity
                    // Navigation runs only inside CheckoutActivity: the order body is added under
                    // ORDER to the fragment's arguments and passed to the confirmation entry, with
                    // true as replaceFragment's second argument.
                    if (activity is CheckoutActivity) {
                        val bundle = BundleUtils.withSerializable(it.arguments, "ORDER", response!!.body as Serializable?)
                        val holder = FragmentHolder(ConfirmationFragment::class.java).apply {
                            args = bundle
                        }
                        activity.replaceFragment(FragmentEntry(holder.fragmentClass, holder.args, holder.tag), true)
                    }
                    // Purchase tracking runs for any non-null order, whether or not navigation
                    // happened.
                    val order = response!!.body as Order?
                    if (order != null) {
                        val cartOrder = CartManager().load()

                        // Tracking items come from the locally stored cart when it has entries,
                        // and otherwise from the order's own entries.
                        val orderEntries = if (cartOrder != null && ListUtils.isNotEmpty(cartOrder.entries))
                            cartOrder.getEntries()
                        else
                            order.getEntries()
                        val hasEntries = ListUtils.isNotEmpty(orderEntries)
                        val products = ArrayList<TrackingManager.Product>()
                        if (hasEntries) {
                            products.addAll(DefaultScheduler.toTrackingProducts(orderEntries!!))
                        }

                        val summaryData: SummaryData? = order.getSummaryData()
                        // Each total starts at 0.0, and a missing amount adds nothing; for
                        // example, delivery 4.99 plus express 2.00 gives shipping 6.99.
                        var sum = 0.0
                        var taxes = 0.0
                        var shipping = 0.0
                        if (summaryData != null) {
                            shipping += summaryData.getDeliveryCosts()?.value ?: 0.0
                            shipping += summaryData.getExtraExpressDeliveryCost()?.value ?: 0.0
                            // The sum prefers the price without VAT and falls back to the total
                            // price; for example, 100.0 net with 119.0 total gives a sum of 100.0.
                            sum += summaryData.getTotalPriceWithoutVat()?.value ?: summaryData.getTotalPrice()?.value ?: 0.0
                            taxes += summaryData.getVat()?.value ?: 0.0
                        }
                        val customerId = returnOrderTypes
                        val appliedVouchers = order.getAppliedVouchers()
                        var coupon: String? = null
                        if (appliedVouchers != null) {
                            // Only the first applied voucher's code is reported; without a
                            // voucher, the coupon is an empty string.
                            val voucher: Voucher? = CollectionUtils.firstOrNull(appliedVouchers) as Voucher?
                            if (voucher != null) {
                                coupon = voucher.getCode()
                            }
                        }
                        val couponStr = coupon ?: ""
                        // The currency is taken from whichever entry list was chosen above.
                        val currencyIso = orderEntries.currencyIso

                        // The purchase bundles the order code, sum, tax, shipping, currency,
                        // coupon and products; its fields feed the event bundle below.
                        val data: TrackingManager.Purchase = TrackingManager.Purchase.create(order.getCode(), sum, taxes,
                                shipping, currencyIso, couponStr, products)
                        val analytics: FirebaseAnalytics? = FirebaseTracking.firebaseAnalytics
                        val items = TrackingProductMapper.toBundles(data.products)
                        val bundle = Bundle()
                        val transactionId = StringUtils.toSafeString(data.transactionId)
                        // transaction_id is added only when the safe string has text, so a blank
                        // order code sends the event without it.
                        if (TextChecks.hasText(transactionId)) {
                            bundle.putString("transaction_id", transactionId)
                        }
                        FirebaseTracking.putEcommerceParams(bundle, data.currency, data.coupon, data.sum, items)
                        // Tax is added after the shared ecommerce parameters, then everything is
                        // sent as a purchase event.
                        bundle.putDouble("tax", data.tax)
                        FirebaseTracking.sendEvent(bundle, "purchase")
                    }

                }
            }
            13 -> {
                (target as CartFragment).let {
                    // The cart buttons refresh again after the response, as they did in
                    // onBeforeResponse.
                    it.updateButtons()
                }
            }
            else -> {
                (target as LoginFragment).let {
                    if (it.costCenterSaferResponseReceiver != null) {
                        // The pending cost-center receiver is called once, then cleared, so a
                        // later response does not call it again.
                        it.costCenterSaferResponseReceiver?.onBeforeResponse()
                        it.costCenterSaferResponseReceiver = null
                    }
                }
            }
        }
    }

    override fun onServerError() {
        // Kinds 0 and 10 ignore server errors, kind 8 reveals its reload layout, and every other
        // kind defers to the base behavior.
        when (kind) {
            0 -> {
            }
            8 -> {
                (target as CategoryMainFragment).let {
                    it.reloadLayout.setVisibility(View.VISIBLE)
                }
            }
            10 -> {
            }
            else -> {
                super.onServerError()
            }
        }
    }

    override fun getFragment(): Fragment {
        // Returns the fragment that owns this callback; for kind 11 it is the listener's shipping
        // fragment rather than the listener itself.
        when (kind) {
            0 -> return target as ForgotPasswordFragment
            1 -> return target as ProductHeaderFragment
            2 -> return target as ProductRecommendationsFragment
            3 -> return target as ProductReferenceFragment
            4 -> return target as ProductSearchCategoryFragment
            5 -> return target as ProductSearchFilterFragment
            6 -> return target as StartFragment
            7 -> return target as SuggestionsFragment
            8 -> return target as CategoryMainFragment
            9 -> return target as CategoryUpperFragment
            10 -> return target as PaymentFragment
            11 -> return (target as AddressChangeListener).shippingFragment
            12 -> return target as SummaryFragment
            13 -> return target as CartFragment
            else -> return target as LoginFragment
        }
    }

    override fun shouldShowErrorDialog(): Boolean {
        when (kind) {
            // Kinds 2 and 14 never show the base error dialog, and all others use the base
            // decision. Kind 14 has no branch elsewhere, so the other methods treat it as the
            // login fragment.
            2, 14 -> return false
            else -> return super.shouldShowErrorDialog()
        }
    }
}
