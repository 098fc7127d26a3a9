/*
 * Routes each LiveData value to one of many screens, fragments or helpers, chosen by the integer
 * kind fixed when the observer is built. Each branch casts target and value to the types that kind
 * expects, so a target whose class does not match its kind throws ClassCastException when the
 * first value arrives. Most branches forward the value to one method on the target. The longer
 * ones update price views, the side menu cart row, product detail state, pickup points and the
 * order detail invoice state. Kinds outside 0 to 28 reach the else branch, which clears the
 * departments of a DepartmentRepository.
 */
package app.listeners

import app.address.adapter.InvoiceLoadingState
import app.core.CompositeHelper
import app.api.InvoiceApi
import app.callbacks3.ResultDispatcher
import app.checkout.PickupAddressQueryListener
import app.checkout.ShippingErrorCallback
import app.cart.checkout.TrackingProductMapper
import app.common.CheckoutUtils
import app.common.MainApplication
import app.dispatch.ProductArgs
import app.addresses.adapter.ShippingAdapter
import app.sidemenu.SideMenuItem
import app.ui3.FunctionObserver
import app.ui3.ViewPagerFragmentAdapter
import app.ui4.MainActivityBinder
import app.ui4.NotificationActivity
import app.ui4.ProductOrVouchers
import account.NetPriceConfig
import app.badge.CartBadgeDrawable
import badges.CountListener
import util.ListUtils
import text.StringUtils
import flow.Receiver
import app.binding.BindingHolder
import kotlinx.coroutines.Dispatchers
import app.coroutines.CoroutineLauncher
import app.util2.AppUtils
import app.common.ProfileMode
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.repository.AddressSets
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.SecurityActivity
import eu.galdarex.bgrouplibrary.activities.address.AddressActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScanReportActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity
import eu.galdarex.bgrouplibrary.data.SecurityMeasures
import eu.galdarex.bgrouplibrary.data.db.ScanProductCountEntry
import eu.galdarex.bgrouplibrary.data.db.ScanProductEntry
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenterManagement
import eu.galdarex.bgrouplibrary.data.invoice.requests.InvoiceDownloadForOrderRequestBody
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductContentFetchData
import eu.galdarex.bgrouplibrary.data.product.ProductList
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.fragments.CostCenterManagementFragment
import eu.galdarex.bgrouplibrary.fragments.ProductCarouselFragment
import eu.galdarex.bgrouplibrary.fragments.ProductContentFragment
import eu.galdarex.bgrouplibrary.fragments.ProductImagesFragment
import eu.galdarex.bgrouplibrary.fragments.ProductInformationFragment
import eu.galdarex.bgrouplibrary.fragments.ProductZoomFragment
import eu.galdarex.bgrouplibrary.fragments.SecurityEntryFragment
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment
import eu.galdarex.bgrouplibrary.fragments.VariantSelection
import eu.galdarex.bgrouplibrary.fragments.checkout.EditShippingAddressFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.PaymentFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingCallbacks
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerHistoryFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerMostScannedFragment
import eu.galdarex.bgrouplibrary.repository.AddressResultCoroutine
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.DepartmentRepository
import eu.galdarex.bgrouplibrary.repository.InvoiceRepository
import eu.galdarex.bgrouplibrary.repository.NoInternetError
import eu.galdarex.bgrouplibrary.repository.BaseRepository
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.TrackingManager
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import eu.galdarex.utils.InMemoryCache

// Shared LiveData observer; [kind] selects which handler runs for [target].
class ResultObserver(val target: Any, val kind: Int) : Observer<Any?> {
    /**
     * Casts such as DataResult<AddressSets> and InMemoryCache<Any?, Any?> cannot be checked at
     * runtime because of type erasure, so a wrong element type only fails later, where the element
     * is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        // kind never changes after construction, so a given instance takes the same branch on
        // every emission.
        when (kind) {
            // Kind 0 handles a price request for a product binding. A completed result stores the
            // prices on the option, redraws the bar and informs the selection. An incomplete
            // result shows a load-price control instead.
            0 -> {
                val holder = target as BindingHolder
                val data = holder.args as ProductArgs
                val selection = data.selection
                val result = value as DataResult<*>?
                var done = false
                // A null result skips all price view work but still reaches applyVariant below.
                if (result != null) {
                    done = result.state.completed
                    val bar = holder.priceProgress as PriceProgress
                    if (done) {
                        // A completed result must carry PriceInfoResponseData, or this cast
                        // throws.
                        val priceData = result.data as PriceInfoResponseData
                        data.option.setPriceInfos(priceData)
                        val user = data.user
                        val sc = data.company
                        val xe = data.priceMode
                        bar.updatePrice(sc,user,priceData,xe)
                        PriceProgress.notifyListener(bar, priceData)
                        bar.refreshVisibility()
                        selection?.onPriceLoaded(priceData)
                    } else {
                        val h = holder
                        // The click listener is set again on each incomplete result and replaces
                        // the previous one, so one tap calls refreshPrice on the captured holder
                        // once.
                        bar.loadPriceView.setOnClickListener { h.refreshPrice() }
                        bar.showLoadPrice()
                        if (selection != null) {
                            selection.fragment
                            selection.variant.code
                        }
                    }
                }
                // Runs on null, incomplete and completed results alike, so the variant is applied
                // whether or not a price arrived.
                selection?.applyVariant()
            }
            // Kinds 1 to 8 forward the cast value. Kinds 4 and 5 drop a null product, while the
            // other kinds hand null on to the target's handler.
            1 -> (target as CostCenterManagementFragment).onManagementReceived(value as CostCenterManagement?)
            2 -> ProductCarouselFragment.onProductUpdated(target as ProductCarouselFragment<*>, value as Product?)
            3 -> ProductContentFragment.onContentFetched(target as ProductContentFragment, value as ProductContentFetchData?)
            4 -> (value as Product?)?.let { (target as ProductImagesFragment).onProductInfoLoaded(it) }
            5 -> (value as Product?)?.let { (target as ProductInformationFragment).loadProductInfo(it) }
            6 -> (target as ProductZoomFragment).onImagesChanged(value as ProductOrVouchers?)
            7 -> SecurityEntryFragment.onSecurityMeasures(target as SecurityEntryFragment, value as SecurityMeasures?)
            8 -> (target as UserAwareFragment).applyUserUpdate(value as User?)
            // Kind 9 first refreshes the pager adapter, then restyles the tabs of the adapter's
            // fragment with the count, which may be null.
            9 -> {
                val adapter = target as ViewPagerFragmentAdapter
                val count = value as Int?
                adapter.notifyDataSetChanged()
                adapter.fragment.styleTabs(adapter.fragment.tabLayout, count)
            }
            10 -> AvailabilityIncludingClickCollect.onStockLoaded(target as AvailabilityIncludingClickCollect, value as DataResult<*>?)
            // Kind 11 reacts to the cart list. A null list counts as zero, and a drawer listener
            // gets the count only if it is a CountListener. For a list of 3, the new cart item
            // gets hasItemCount true and itemTotalCount 3. For null, it gets false and 0.
            11 -> {
                var binderObj = target as MainActivityBinder
                val activity = binderObj.activity
                val list = value as List<*>?
                val sideMenuDrawer = activity.sidePanel
                val listener = sideMenuDrawer?.drawerListener
                if (listener is CountListener) listener.onCount(activity, if (list == null) 0 else list.size)
                val total = if (list == null) 0 else list.size
                // The menu item is built from a new binder for the activity's current user, not
                // from the target binder.
                binderObj = MainActivityBinder(activity, activity.currentUser)
                val enabled = CheckoutUtils.canUseCart(activity.currentUser)
                val cartItem = SideMenuItem(binderObj,2)
                cartItem.hasItemCount = total > 0
                cartItem.isCartEnabled = enabled
                cartItem.itemTotalCount = total
                val adapterWrap = activity.sideMenuAdapter
                if (adapterWrap != null) {
                    val items = adapterWrap.items
                    // The lookup relies on SideMenuItem equality to find the existing cart row. On
                    // a match, that row is replaced and only its position is refreshed. Without a
                    // match, the whole side menu is rebuilt.
                    val idx = (items.indexOf(cartItem))
                    val existing = if (idx >= 0) items[idx] else null
                    if (existing != null) {
                        val idx2 = if (items.contains(existing)) (items.indexOf(existing)) else -1
                        if (idx2 != -1) {
                            items[idx2] = cartItem
                            adapterWrap.refreshItem(idx2)
                        }
                    } else {
                        activity.rebuildSideMenu()
                    }
                }
            }
            // Kind 12 hides the loading frame before looking at the result. A null result
            // therefore only hides the frame. A NoInternetError shows the info layout. Any other
            // error shows the second frame with the text returned by showErrorMessage.
            12 -> {
                val result  = value as DataResult<*>?
                val activity = target as ProductDetailsActivity
                (activity.views.loadingFrame as FrameLayout).visibility = View.GONE
                if ((result != null) && result.state.completed) {
                    var product: Product? = null
                    // The flag is set before currentProduct changes, so observers of
                    // currentProduct already see it.
                    activity.searchFromSuggest = true
                    // Only code, plainCode, articleId and baseProduct are copied into the new
                    // Product. Other fields of the loaded product are not passed on.
                    val p = Product()
                     run {
                        val pl = result.data as Product
                        p.setCode(pl.code)
                        p.plainCode = pl.plainCode
                        p.articleId = pl.articleId
                        p.baseProduct = pl.baseProduct
                    }
                    product = p
                    // setValue notifies the observers of currentProduct synchronously and must be
                    // called on the main thread.
                    activity.currentProduct.setValue(product)
                } else if (result != null) {
                    val error  = result.state.error
                    if (error is NoInternetError) (activity.views.infoLayout as LinearLayout).visibility = View.VISIBLE else {
                        val kk = android.support.v4.media.session.AppHelpers.showErrorMessage(activity, error, null, null)
                        (activity.views.secondFrame as FrameLayout).visibility = View.VISIBLE
                        (activity.views.titleView as TextViewLocalizable).text = kk
                    }
                }
                return
            }
            // Kind 13 ignores a null measures value.
            13 -> {
                val measures = value as SecurityMeasures?
                val activity = target as SecurityActivity
                if (measures != null) activity.applyMeasures(measures)
            }
            // Kind 14 recomputes notificationsEnabled from NetPriceConfig.isUseNetPrice on every
            // emission.
            14 -> {
                val user = value as User?
                val notificationActivity = target as NotificationActivity
                notificationActivity.notificationsEnabled = NetPriceConfig.isUseNetPrice()
                val activity = notificationActivity
                val oldUser = activity.currentUser
                // keyChanged is false only when the old user is non-null and equal to the new one.
                // A null old user, or a different or null new user, makes it true.
                val keyChanged = !(oldUser != null && oldUser == user)
                if (oldUser != null && user != null) {
                    user.isKeyAccountSelected
                    oldUser.isKeyAccountSelected
                }
                activity.currentUser = user
                // The toolbar refresh runs after currentUser is replaced, so it reads the new
                // user.
                if (keyChanged) activity.refreshToolbarUserMode()
            }
            // Kind 15 stops the loading animation and initialises the UI for every result.
            // Addresses are filled only from a completed result, whose data must be a
            // PointOfServiceList.
            15 -> {
                val result=  value as DataResult<*>?
                val queryListener = target as PickupAddressQueryListener
                val fragment = queryListener.fragment
                fragment.loadingAnim(false)
                fragment.initUi()
                if (result != null && result.state.completed) {
                    val list = result.data as PointOfServiceList
                    fragment.fillAddresses(list)
                }
            }
            // Kind 16 casts to a non-null DataResult and passes it on unchanged.
            16 -> (target as EditShippingAddressFragment).handleAddressesLoaded(value as DataResult<AddressSets>)
            17 -> (target as PaymentFragment).handleNextTasksResult(value as DataResult<*>?)
            // Kind 18 dereferences the result with !!, so a null emission throws
            // NullPointerException. A completed state reloads the cart with a null argument.
            // Otherwise an error dialog is shown.
            18 -> {
                val r = value as DataResult<*>?
                val callback = target as ShippingErrorCallback
                val requestState = r!!.state
                val shipping = callback.fragment
                if (requestState.completed) shipping.retrieveCart(null) else {
                    var failureText = requestState.error?.message
                    // A message rejected by StringUtils.isNotEmpty, including a missing message,
                    // becomes an empty string, so the dialog receives "" rather than null.
                    if (!StringUtils.isNotEmpty(failureText)) failureText = ""
                    shipping.showErrorDialog(failureText)
                }
            }

            // Kind 19 reports the request as finished before checking the result, so the listener
            // is told even for null or empty data. Pickup points are taken only from a non-empty
            // list.
            19 -> {
                val shippingCallbacks = value as DataResult<*>?
                val fragment = (target as ShippingCallbacks).shippingFragment
                fragment.onSaferRequestListener.onRequestFinished()
                if (shippingCallbacks != null) {
                    val plist = shippingCallbacks.data as PointOfServiceList?
                    if (plist != null && ListUtils.isNotEmpty(plist.pointOfServices) ) {
                        fragment.mPointOfServiceList = plist
                        val currentSelected = fragment.mSelectedPointOfService
                        // With two points and no selection, the first point becomes selected. A
                        // selection made earlier is kept as it is.
                        if (currentSelected == null) fragment.mSelectedPointOfService = plist.pointOfServices[0]
                        fragment.setDefaultPickupAddress(fragment.mSelectedPointOfService)
                        val selectedMode = (fragment.adapter as ShippingAdapter).selectedMode
                        // The pickup toggle is driven by the mode currently selected in the
                        // ShippingAdapter, read after the default address is set.
                        fragment.togglePickup(com.hybris.mobile.lib.http.utils.a_2.x(selectedMode))
                    }
                }
            }
            // Kind 20 delegates to the fragment's own request observer. The value is cast to a
            // non-null DataResult, so a null emission throws here.
            20 -> {
                val fragment = target as SingleProductListFragment
                fragment.requestObserver.onChanged(value as DataResult<*>)
            }
            21 -> {
                // The emitted value is never read; any change only triggers the check below.
                val dito = target as CustomerMenuFragment
                // Customer changes reload the tiles only in TSS mode, and that reload is forced.
                if (dito.activity is BaseActivity && app.util.AppUtils.currentUserMode() == ProfileMode.TSS_MODE) dito.reloadData(true)
            }
            // Kind 22 passes the history list on unchanged, including null.
            22 -> {
                val history = target as ScannerHistoryFragment
                history.fillList(value as List<ScanProductEntry>?)
            }
            // Kind 23 passes the most-scanned counts on unchanged, including null.
            23 -> {
                val mostFrag = target as ScannerMostScannedFragment
                mostFrag.fillList(value as List<ScanProductCountEntry>?)
            }
            // Kind 24 handles the loaded order detail. It records tracking for the order items,
            // stores the order, sets isEditable and chooses the invoice load state. It then
            // renders the rows.
            24 -> {
                val result = value as DataResult<OrderHistoryDetail?>
                val detailActivity = target as OrderDetailActivity
                // The load that loadOrder counted is finished before the completion check. An
                // incomplete result returns early, so renderRows is skipped.
                detailActivity.onRequestCompleted(true)
                if (!result.state.completed) return
                val detail = result.data
                val analytics = FirebaseTracking.firebaseAnalytics
                if (detail != null && ListUtils.isNotEmpty(detail.entries)) {
                    val products = detail.entries
                    // Each order entry is mapped to a tracking product and the mapped items are
                    // flattened into one list, which is sent under the same identifier as list id
                    // and list name.
                    val flat = if (products == null) emptyList()
                    else
                    {
                        val acc = ArrayList<TrackingManager.Product?>()
                        for (orderEntry in products) {
                            val item = TrackingProductMapper.fromOrderEntry(orderEntry)
                            acc.addAll(com.hybris.mobile.lib.http.utils.a_2.C(item))
                        }
                        acc.toList()
                    }
                    FirebaseTracking.viewItemList("VIEW_ITEM_LIST_ORDER","VIEW_ITEM_LIST_ORDER",flat)
                }
                // A completed result with null data throws here, after the tracking step has been
                // skipped.
                val record = detail!!
                detailActivity.orderDetail = record
                detailActivity.order = record.order
                // A status value of "CANCELLED" makes the order read-only. Any other value,
                // "COMPLETED" included, leaves it editable.
                detailActivity.isEditable = record.order.status.value != "CANCELLED"
                val allowInvoice = detailActivity.getSalesCompany2().isShowInvoiceDownloadOnOrderDetailPage
                // The invoice state becomes LOAD_ERROR when the sales company disallows invoice
                // download. It also becomes LOAD_ERROR when the status is neither COMPLETED nor
                // TEST_ORDER, or when the SAP order number has no text. Only an order that passes
                // all three checks moves to LOADING.
                if (!allowInvoice) detailActivity.loadState = InvoiceLoadingState.LOAD_ERROR else {
                    val info = detailActivity.getOrder2()
                    val codeInvoice = info.status?.value
                    if (codeInvoice != "COMPLETED" && codeInvoice != "TEST_ORDER") detailActivity.loadState = InvoiceLoadingState.LOAD_ERROR else {
                        if (!StringUtils.hasText(info.sapOrderNumber))
                            detailActivity.loadState = InvoiceLoadingState.LOAD_ERROR
                        else
                        {
                            detailActivity.loadState = InvoiceLoadingState.LOADING
                            val key = detailActivity.getOrder2().orderNumber
                            val CACHE_KEY = "DOCUMENT_CACHE"
                             // One InMemoryCache is shared through NetPriceConfig under
                             // DOCUMENT_CACHE. It is created and registered on first use, so later
                             // order screens reuse the same instance.
                             val cache0 = NetPriceConfig.getCached(CACHE_KEY, InMemoryCache::class.java, null)
                            val cache = (cache0 as InMemoryCache<Any?, Any?>?)?:run{
                                val newCache = InMemoryCache<Any?, Any?>(172800000L)
                                NetPriceConfig.putCached(newCache, CACHE_KEY)
                                newCache
                            }
                            // The cache is keyed by order number. A hit sets orderCode and picks
                            // the load state from the text after the last dot. For "x.pdf" the
                            // input is "pdf", and a value without a dot is passed whole.
                            val value = cache.get(key) as String?
                            if (StringUtils.hasText(value)) {
                                detailActivity.orderCode = value
                                detailActivity.loadState = CompositeHelper.resolveLoadType(value!!.substringAfterLast('.'))
                            } else {
                                // On a cache miss, the invoice request is built from the order
                                // number and a unit uid. The department uid is preferred over the
                                // user's unit uid, and the !! throws if both are null.
                                val depRepo = InvoiceRepository.getInstance(detailActivity)
                                val dept = detailActivity.department
                                val uid = (dept?.uid?:detailActivity.currentUser.getUnit().uid)!!
                                val orderNr = detailActivity.getOrder2().orderNumber

                                val out = MutableLiveData<DataResult<*>?>()
                                val token = MainApplication.restClient!!.getUserId(null)
                                val payload = InvoiceDownloadForOrderRequestBody(orderNr, uid)
                                val svc = BaseRepository.createService(InvoiceApi::class.java)
                                val req = svc.downloadInvoiceForOrder(token!!, payload)
                                val scope = AppUtils.getLifecycleOwner(depRepo.context)
                                // The request runs on Dispatchers.IO only when a lifecycle owner
                                // is found for the repository context. Without one, the out value
                                // never changes and the state stays LOADING.
                                if (scope != null) {
                                    CoroutineLauncher.launch(scope, Dispatchers.IO, AddressResultCoroutine(out, depRepo, req, null), 2)
                                }

                                // The result of the download is observed on the activity's
                                // lifecycle through a FunctionObserver that wraps a
                                // ResultDispatcher for the activity.
                                val wrapper = ResultDispatcher(detailActivity, 19)
                                out.observe(detailActivity, FunctionObserver(15, wrapper))
                            }
                        }
                    }
                }
                // Runs for every completed result that has data, whether the invoice state was
                // settled here or a download is still pending.
                detailActivity.renderRows()
            }
            // Kind 25 passes any value, including null, straight to the Receiver.
            25 -> (target as Receiver).onValue(value)

            // Kind 26 needs a non-null ProductList. Each emission replaces the extra menu item's
            // icon with a new badge drawable built from the total product count.
            26 -> {
                val result = value as ProductList
                val count = result.totalProductCount.toInt()
                (target as ScanReportActivity).extraMenuItem.icon =
                        CartBadgeDrawable(target as ScanReportActivity, count.toLong(), true)
            }

            // Kind 27 never reads the list contents, so any emission refreshes the scanner's menu
            // items.
            27 -> {
                val unused = value as List<*>?
                val activity = target as ScannerActivity
                activity.updateMenuItems()
            }

            // Kind 28 stops the save button's loading state first. A completed result closes the
            // address screen with RESULT_OK and an empty Intent. A null or failed result keeps the
            // screen open and shows the error, which is null when the result itself is null.
            28 -> {
                val result = value as DataResult<*>?
                val addressForm = (target as AddressActivity).formViews.saveButton
                addressForm.setLoading(false)
                if (result != null && result.state.completed) {
                    (target as AddressActivity).setResult(Activity.RESULT_OK, Intent())
                    (target as AddressActivity).finish()
                } else android.support.v4.media.session.AppHelpers.showErrorMessage((target as AddressActivity), result?.state?.error, null, null)
            }

            else -> (target as DepartmentRepository).departments = null
        }
    }
}
