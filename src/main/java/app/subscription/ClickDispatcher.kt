/*
 * Routes a view click to one of many small handlers chosen by the integer tag given at
 * construction. Primary and secondary carry whatever objects that handler needs, and each branch
 * casts them back to its expected types. One listener class thus serves unrelated screens:
 * subscription interval popups, cart checkout checks, search, facets, ratings, bookmarks, video
 * teasers, order tracking and address selection. The class keeps no mutable state between clicks,
 * so a dispatcher must be built with the tag and argument types its branch casts to. A mismatch
 * throws a ClassCastException when the click happens, not when the listener is created.
 */
package app.subscription

import address.AddressAdapter
import address.AfterSalesAddressItem
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.adapter.ArticleGroupItem
import app.adapter.OptionKey
import app.appcompat.AlertDialogBuilder
import app.bookmark.BookmarkAdapter
import app.bookmark.BookmarkItemViewHolder
import app.bookmark.EditViewHolder
import app.callbacks2.ActionLambda
import app.cart.banner.ArticleListAdapter
import app.cart.bindings.NetworkErrorAction
import app.cart.bindings.ProceedAction
import app.cart.checkout.ActionInvoker
import app.cart.checkout.CartDialogClickListener
import app.cart.checkout.MultiActionClickListener
import app.cart.checkout.buildCartDeleteConfirmOptions
import app.cart.checkout.buildCartDeleteReplaceOptions
import app.cart.checkout.collectSuccessorReplacements
import app.cart.checkout.filterBySalesStatus
import app.cart.checkout.filterWithReplacements
import app.cart.checkout.hasHiddenProduct
import app.cart.helpers.createSalesStatusHintView
import app.checkout.PickupInfoBoxHolder
import app.common.MainApplication
import app.scope.MultiDelegate
import app.ui2.FunctionReferenceAdapter
import app.ui3.FacetListAdapter
import app.ui4.SubsidiaryItem
import app.util.AppUtils2
import app.util2.AppUtils
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity as MasterActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.bookmarks.BookmarkListActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderTrackingActivity
import eu.galdarex.bgrouplibrary.activities.order.detail.OrderDetailActivity
import eu.galdarex.bgrouplibrary.activities.rating.ProductAllRatings
import eu.galdarex.bgrouplibrary.activities.rating.ProductRatingCreator
import eu.galdarex.bgrouplibrary.activities.rating.StarRatingPicker
import eu.galdarex.bgrouplibrary.activities.video.MediaVideoActivity
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.data.chemical.CMApplicationVideoData
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.data.rating.RatingExchange
import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet
import eu.galdarex.bgrouplibrary.data.store.PointOfService
import eu.galdarex.bgrouplibrary.data.store.WeekdayOpeningDay
import eu.galdarex.bgrouplibrary.data.subscription.SubscriptionInterval
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.extensions.bgroup.ProceedData
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsCallback
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupMapViewFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.login.TwoFactorCodeDialogFragment
import eu.galdarex.bgrouplibrary.fragments.scanner.ScannerCommonFragment
import eu.galdarex.bgrouplibrary.repository.GiftData
import eu.galdarex.bgrouplibrary.tools.CartOperations
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.views.GiftCampaignLayout
import eu.galdarex.bgrouplibrary.views.chemical.CmVideoTeaser
import eu.galdarex.bgrouplibrary.views.rating.ProductRatingOverview
import eu.galdarex.bgrouplibrary.views.rating.ProductRatingTeaser
import eu.galdarex.bgrouplibrary.views.rating.RatingStar
import eu.galdarex.bgrouplibrary.views.rating.RatingState
import eu.galdarex.bgrouplibrary.views.videos.BernerVideoTeaser
import holder.ItemHolder
import messages.MessageBar
import openinghours.OpeningDayView
import util.StringUtils
import app.text.TextChecks
import dialogs.DialogUtils

/**
 * Click listener that picks its handler by [tag] and passes [primary] and [secondary] to it. Tag 7,
 * the consent layer's header button that the shrinker merged in, is in LibraryClickDispatcher.
 */
open class ClickDispatcher(val tag: Int, val primary: Any?, val secondary: Any?) : View.OnClickListener {
    /**
     * Each branch performs its own casts on primary and secondary, so the cast types written in a
     * branch are the contract for any code that constructs this listener with that tag.
     */
    override fun onClick(view: View) {
        when (this.tag) {
            0 -> {
                // Tag 0 builds a popup menu anchored to the holder's subscription info container
                // and fills it from the interval list in secondary.
                val bindingViewHolder = primary as BindingViewHolder
                val intervalContainer = bindingViewHolder.viewBinding.subscriptionInfoContainer as ConstraintLayout
                val popupMenu = PopupMenu(intervalContainer.context, intervalContainer)
                // A null list adds no items, but the empty popup is still tinted and shown; null
                // entries inside the list are skipped.
                val subscriptionIntervals = secondary as ArrayList<SubscriptionInterval?>?
                if (subscriptionIntervals != null) {
                    for (subscriptionInterval in subscriptionIntervals) {
                        if (subscriptionInterval != null) {
                            val menu = popupMenu.menu
                            val interval = subscriptionInterval.interval
                            // The interval number serves as both the item id and the sort order,
                            // and a null interval becomes 0 for both; for example, interval 4 is
                            // added with id 4 and order 4, so it sorts after an item with order 2.
                            val intOrZero = interval?.toInt() ?: 0
                            val interval2 = subscriptionInterval.interval
                            menu.add(0, intOrZero, interval2?.toInt() ?: 0, subscriptionInterval.intervalString)
                        }
                    }
                }
                // The menu listener receives the same holder and the same list that filled the
                // menu.
                popupMenu.setOnMenuItemClickListener(BookmarkCreateItem(bindingViewHolder, subscriptionIntervals))
                // Tinting is applied to the built menu before show, so the items appear already
                // tinted.
                AppUtils2.tintMenuItems(popupMenu.menu, intervalContainer.context)
                popupMenu.show()
            }
            1 -> {
                // Tag 1 passes the holder's item to the adapter function; a null adapter makes the
                // safe call do nothing, while a null holder throws from the non-null assertion.
                val itemHolder = secondary as ItemHolder<*>?
                (primary as FunctionReferenceAdapter?)?.invoke(itemHolder!!.item)
            }
            2 -> {
                val giftCampaignLayout = primary as GiftCampaignLayout
                val giftData = secondary as GiftData
                // The unavailable-info lines are joined with blank lines into one error message;
                // for example, ["A", "B"] becomes "A\n\nB". A null notAvailableInfo throws from
                // the assertion.
                DialogUtils.showErrorDialog(giftCampaignLayout.context, giftData.notAvailableInfo!!.joinToString("\n\n"), null, null)
            }
            3 -> {
                // Tag 3 checks the cart entries before checkout and either shows a delete or
                // replace dialog or continues directly.
                val cartOperations = secondary as CartOperations
                val cartFragment = primary as CartFragment
                val itemAdapter = cartFragment.adapter as ArticleListAdapter?
                val arrayList = itemAdapter?.items as ArrayList<OrderEntry?>?
                val actionInvoker3 = ProceedAction(cartFragment, view, cartFragment.user)
                // NetworkErrorAction is passed only to the dialog listener that offers
                // replacements.
                val actionInvoker2 = NetworkErrorAction(cartFragment, null, null)
                val proceedData = ProceedData(cartOperations)
                // If any entry is hidden, the continue step is wrapped in ActionLambda together
                // with the cart operations and the list; otherwise it is wrapped in ActionInvoker.
                // The dialogs run this wrapped step, and so does the path where no entry is
                // flagged.
                val actionInvoker: () -> Any? = if (arrayList.hasHiddenProduct()) ActionLambda(cartOperations, arrayList, cartFragment, actionInvoker3, 3) else ActionInvoker(actionInvoker3, 1)
                // Entries with sales status "90", or out-of-stock entries with "80"/"81", are offered to the user before proceeding
                if (!arrayList.isNullOrEmpty()) {
                    // One builder with the sales-status hint title is reused for whichever dialog
                    // is chosen; the fragment's context must be non-null, or the assertion throws.
                    val alertDialogBuilder = AlertDialogBuilder(cartFragment.context!!, R.style.AlertDialogTheme)
                    alertDialogBuilder.setCustomTitle(createSalesStatusHintView(cartFragment.context!!))
                    // Status "90" takes priority over everything else: when any entry has it,
                    // statuses "80" and "81" are not examined.
                    val arrayList2 = filterBySalesStatus("90", arrayList)
                    if (!arrayList2.isNullOrEmpty()) {
                        // When some flagged entries have replacements, the dialog offers delete or
                        // replace for those entries only; otherwise it offers delete confirmation
                        // for all flagged entries.
                        val filterWithReplacements = arrayList2.filterWithReplacements()
                        if (!filterWithReplacements.isNullOrEmpty()) {
                            alertDialogBuilder.setItems(buildCartDeleteReplaceOptions(), CartDialogClickListener(cartFragment, proceedData.saveItems(filterWithReplacements), actionInvoker, filterWithReplacements.collectSuccessorReplacements(), cartFragment.user, actionInvoker2))
                            alertDialogBuilder.create().show()
                        } else {
                            alertDialogBuilder.setItems(buildCartDeleteConfirmOptions(), MultiActionClickListener(cartFragment, proceedData.saveItems(arrayList2), actionInvoker))
                            alertDialogBuilder.create().show()
                        }
                    } else {
                        // Only out-of-stock entries are checked for "80" and "81", and "80" wins.
                        // For example, one out-of-stock "80" entry plus one out-of-stock "81"
                        // entry yield only the "80" confirm dialog; an in-stock "80" entry
                        // triggers nothing.
                        val outOfStockEntries = arrayList.toMutableList().filter { it?.product?.isOutOfStock == true }
                        val salesStatuses = filterBySalesStatus("80", outOfStockEntries)
                        val arrayList3 = filterBySalesStatus("81", outOfStockEntries)
                        if (!salesStatuses.isNullOrEmpty()) {
                            alertDialogBuilder.setItems(buildCartDeleteConfirmOptions(), MultiActionClickListener(cartFragment, proceedData.saveItems(salesStatuses), actionInvoker))
                            alertDialogBuilder.create().show()
                        } else if (!arrayList3.isNullOrEmpty()) {
                            val filterWithReplacements2 = arrayList3.filterWithReplacements()
                            if (!filterWithReplacements2.isNullOrEmpty()) {
                                // This branch mirrors the "90" case: entries with replacements get
                                // delete or replace, and the rest get delete confirmation.
                                alertDialogBuilder.setItems(buildCartDeleteReplaceOptions(), CartDialogClickListener(cartFragment, proceedData.saveItems(filterWithReplacements2), actionInvoker, filterWithReplacements2.collectSuccessorReplacements(), cartFragment.user, actionInvoker2))
                            } else {
                                alertDialogBuilder.setItems(buildCartDeleteConfirmOptions(), MultiActionClickListener(cartFragment, proceedData.saveItems(arrayList3), actionInvoker))
                            }
                            alertDialogBuilder.create().show()
                        } else {
                            // No entry is flagged, so the wrapped continue step runs without any
                            // dialog.
                            actionInvoker.invoke()
                        }
                    }
                } else {
                    // An empty or missing list skips the hidden-product wrapping and calls proceed
                    // directly.
                    actionInvoker3.proceed()
                }
            }
            4 -> ProductHeaderFragment.openSuccessorProduct(primary as ProductHeaderFragment, secondary as Product?, view)
            5 -> ProductHeaderFragment.scrollToRatingTeaser(primary as ProductHeaderFragment, secondary as NestedScrollView?, view)
            6 -> {
                val facetListAdapter = primary as FacetListAdapter
                val facet = secondary as Facet
                // The adapter's click listener must be a MultiDelegate whose target is the filter
                // fragment; anything else throws at this cast.
                val filterFragment = (facetListAdapter.clickListener as MultiDelegate).target as ProductSearchFilterFragment
                val productSearchPage = filterFragment.productSearchPage
                // The facet group is looked up by the facet's name among the current page's
                // groups. When no group is found, neither the request nor the tracking event runs.
                val facetGroup = filterFragment.getFacetGroup(productSearchPage?.facetGroups, facet.name)
                if (facetGroup != null) {
                    val query = facetGroup.query
                    filterFragment.createAndExecuteProductSearchFacetRequest(query, "1")
                    // The tracking event records the group name and is sent only after the search
                    // request has been started.
                    FirebaseTracking.trackEventFromResources(filterFragment.context, R.string.ga_event_name_filter_facet, R.string.ga_event_category_search_filter, R.string.ga_event_action_filter_facet, facetGroup.groupName)
                }
            }
            8 -> {
                val searchActivity = primary as SearchActivity
                val requestId = searchActivity.suggestionsRequestId
                if (requestId != null) {
                    // Any pending suggestions request is cancelled before the progress view is
                    // hidden, and restClient must already be set or the assertion throws.
                    MainApplication.restClient!!.cancelRequests(requestId)
                }
                searchActivity.hideProgressFragment(searchActivity.progressTag)
                val searchView = secondary as SearchView
                // A non-empty query clears the field and keeps the search open. An empty query
                // finishes the activity.
                if (!TextChecks.isEmptyText(searchView.query)) {
                    searchActivity.hideSuggestionsFragment()
                    searchView.setQuery("", false)
                    searchView.requestFocus()
                } else {
                    searchActivity.finish()
                }
            }
            9 -> {
                val subsidiaryItem = primary as SubsidiaryItem
                val department = secondary as Department
                // A null chooser means the click has no effect.
                val activity = subsidiaryItem.chooser
                if (activity != null) {
                    // The chosen department goes back as a serializable extra in an OK result,
                    // then the activity finishes. The transition override right after finish sets
                    // the exit animation.
                    activity.setResult(Activity.RESULT_OK, Intent().putExtras(Bundle().apply { putSerializable("SUBSIDIARY_CHOOSER_ACTIVITY_ITEM", department) }))
                    activity.finish()
                    activity.overridePendingTransition(eu.galdarex.bgrouplibrary.R.anim.activity_pop_in, eu.galdarex.bgrouplibrary.R.anim.activity_pop_out)
                }
            }
            10 -> {
                val categoryProductsCallback = primary as CategoryProductsCallback
                val categoryHierarchy = secondary as CategoryHierarchy?
                val productsFragment = categoryProductsCallback.productsFragment
                // A null hierarchy is passed on as is; the fragment decides how to handle it.
                productsFragment.loadCategoryProducts(categoryHierarchy)
            }
            11 -> {
                val pickupInfoBoxHolder = primary as PickupInfoBoxHolder
                // The list layout is inflated with no parent, and one OpeningDayView is added per
                // weekday in list order. A point of service without opening hours produces an
                // empty list inside the dialog.
                val openingHoursWrapper = ViewHelpers.getLayoutInflater(pickupInfoBoxHolder.itemView).inflate(R.layout.store_opening_times_list, null) as LinearLayout
                for (weekdayOpeningDay in ((secondary as PointOfService).openingHours?.weekDayOpeningList ?: ArrayList<WeekdayOpeningDay>())) {
                    val openingDayView = OpeningDayView(pickupInfoBoxHolder.itemView.context)
                    openingDayView.bind(weekdayOpeningDay)
                    openingHoursWrapper.addView(openingDayView)
                }
                // The dialog can be cancelled by the user and has no buttons.
                AlertDialogBuilder(pickupInfoBoxHolder.itemView.context, R.style.AlertDialogTheme).setView(openingHoursWrapper).setCancelable(true).show()
            }
            12 -> EditPickupMapViewFragment.onPickupSelected(primary as EditPickupMapViewFragment, secondary as PickupInfoBoxHolder, view)
            13 -> ShippingFragment.onDeliveryModeSelected(primary as ShippingFragment, secondary as DeliveryMode?, view)
            14 -> {
                val productRatingOverview = primary as ProductRatingOverview
                val ratingExchange = secondary as RatingExchange
                // Tag 14 opens the rating editor for the product id carried in the exchange.
                val intent = Intent(productRatingOverview.context, ProductRatingCreator::class.java)
                intent.putExtra("product_id", ratingExchange.productId)
                productRatingOverview.context.startActivity(intent)
            }
            15 -> {
                val productRatingTeaser = primary as ProductRatingTeaser
                val ratingExchange2 = secondary as RatingExchange
                // Tag 15 opens all ratings and passes the review count and name along with the id.
                val intent2 = Intent(productRatingTeaser.context, ProductAllRatings::class.java)
                intent2.putExtra("product_id", ratingExchange2.productId)
                intent2.putExtra("product_number_of_reviews", ratingExchange2.numberOfReviews)
                intent2.putExtra("product_name", ratingExchange2.name)
                productRatingTeaser.context.startActivity(intent2)
            }
            16 -> {
                val productRatingTeaser2 = primary as ProductRatingTeaser
                val str4 = secondary as String
                // Tag 16 opens the same editor as tag 14, but takes the product id directly from a
                // string.
                val intent3 = Intent(productRatingTeaser2.context, ProductRatingCreator::class.java)
                intent3.putExtra("product_id", str4)
                productRatingTeaser2.context.startActivity(intent3)
            }
            17 -> {
                val editViewHolder = primary as EditViewHolder
                val bookmarkAdapter = secondary as BookmarkAdapter
                // The keyboard is hidden before the presenter runs; with a null presenter, hiding
                // the keyboard is the only effect.
                AppUtils.hideKeyboard(editViewHolder.editText.context, editViewHolder.editText)
                bookmarkAdapter.bookmarkPresenter?.invoke()
            }
            18 -> {
                val bookmarkAdapter = primary as BookmarkAdapter
                val bookmarkItemViewHolder = secondary as BookmarkItemViewHolder
                // With no listener set the tap is ignored.
                val bookmarkListener = bookmarkAdapter.bookmarkListener
                if (bookmarkListener != null) {
                    // An item without data passes null to the listener.
                    bookmarkListener.invoke(bookmarkItemViewHolder.currentItem?.bookmark)
                }
            }
            19 -> {
                val articleGroupItem = primary as ArticleGroupItem
                // The option key in secondary is handed straight to the group's callback.
                articleGroupItem.callbacks.invoke(secondary as OptionKey)
            }
            20 -> {
                val cmApplicationVideoData = primary as CMApplicationVideoData
                val cmVideoTeaser = secondary as BernerVideoTeaser
                // Tags 20 and 21 differ only in the teaser type. The URL goes through
                // StringUtils.toSourceString, and a null or empty result opens nothing.
                val url = cmApplicationVideoData.url
                val normalizeUrl = if (url != null) StringUtils.toSourceString(url) else null
                if (!normalizeUrl.isNullOrEmpty()) {
                    val intent4 = Intent(cmVideoTeaser.context, MediaVideoActivity::class.java).putExtras(Bundle().apply { putString("MEDIA_URL", normalizeUrl) })
                    val context = cmVideoTeaser.context
                    // A base-activity context starts the player with that activity's transition;
                    // any other context uses a plain startActivity.
                    if (context is MasterActivity) {
                        (context as MasterActivity).startActivityWithTransition(intent4)
                    } else {
                        cmVideoTeaser.context.startActivity(intent4)
                    }
                }
            }
            21 -> {
                val cmApplicationVideoData2 = primary as CMApplicationVideoData
                val cmVideoTeaser2 = secondary as CmVideoTeaser
                // Same flow as tag 20, for the CmVideoTeaser view.
                val url2 = cmApplicationVideoData2.url
                val normalizeUrl2 = if (url2 != null) StringUtils.toSourceString(url2) else null
                if (!normalizeUrl2.isNullOrEmpty()) {
                    val intent5 = Intent(cmVideoTeaser2.context, MediaVideoActivity::class.java).putExtras(Bundle().apply { putString("MEDIA_URL", normalizeUrl2) })
                    val context2 = cmVideoTeaser2.context
                    if (context2 is MasterActivity) {
                        (context2 as MasterActivity).startActivityWithTransition(intent5)
                    } else {
                        cmVideoTeaser2.context.startActivity(intent5)
                    }
                }
            }
            22 -> {
                // The code fields and the dialog are handed on together with the clicked view.
                TwoFactorCodeDialogFragment.dispatchSubmitClick(primary as List<EditText?>, secondary as TwoFactorCodeDialogFragment?, view)
            }
            23 -> {
                val messageBar = primary as MessageBar
                (secondary as View.OnClickListener).onClick(view)
                messageBar.dismiss(1)
            }
            24 -> ScannerCommonFragment.dispatchTorchClick(primary as ScannerCommonFragment, secondary as AppCompatImageView, view)
            25 -> {
                val promotionDetailActivity = primary as PromotionDetailActivity
                promotionDetailActivity.onSuccessorClicked(secondary as Product?)
            }
            26 -> {
                val hashMap = primary as HashMap<*, *>
                val activity2 = secondary as OrderDetailActivity
                // One partial delivery opens its key directly as a URI; several open the tracking
                // screen with the whole map; an empty map does nothing. Keys must be strings.
                if (hashMap.size == 1) {
                    AppUtils.openUri(activity2, Uri.parse(hashMap.keys.toTypedArray()[0] as String))
                } else {
                    if (hashMap.size > 1) {
                        val intent6 = Intent(activity2, OrderTrackingActivity::class.java)
                        intent6.putExtra("ORDER_PARTIAL_DELIVERIES", hashMap)
                        activity2.startActivityWithTransition(intent6)
                    }
                }
            }
            27 -> {
                val starRatingPicker = primary as StarRatingPicker
                // A star's tag is its zero-based position, so the stored value is one-based;
                // tapping the star tagged 2 stores 3.
                val intValue = (secondary as RatingStar).tag as Int
                starRatingPicker.currentStarValue = intValue + 1
                val ratingStarClickListener = starRatingPicker.ratingStarClickListener
                // The listener, when set, must be a ProductRatingCreator; its star error view is
                // hidden once a star is picked.
                if (ratingStarClickListener != null) {
                    (ratingStarClickListener as ProductRatingCreator).starErrorView.visibility = View.GONE
                }
                var index = 0
                // The picker must hold at least five RatingStar children. Stars tagged up to the
                // picked tag are filled and the rest emptied; for example, tag 2 fills stars 0 to
                // 2 and empties 3 and 4.
                while (index < 5) {
                    val ratingStar = starRatingPicker.getChildAt(index) as RatingStar
                    if (ratingStar.tag as Int <= intValue) {
                        ratingStar.setValue(RatingState.FILLED)
                    } else {
                        ratingStar.setValue(RatingState.EMPTY)
                    }
                    index++
                }
            }
            28 -> {
                val context6 = primary as Context
                val str6 = secondary as String?
                context6.startActivity(Intent(context6, BookmarkListActivity::class.java).putExtra("extra.code", str6))
            }
            else -> {
                // Any tag without its own case lands here and must carry an AddressAdapter and an
                // AfterSalesAddressItem. A null onAddressSelected makes the click do nothing.
                val addressAdapter = primary as AddressAdapter
                val afterSalesAddressItem = secondary as AfterSalesAddressItem
                addressAdapter.onAddressSelected?.invoke(afterSalesAddressItem.address)
            }
        }
    }
}
