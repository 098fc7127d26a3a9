/*
 * Routes list-item events from many screens through one listener, with the constructor's kind code
 * choosing the branch and fixing what the target and item must be. Each of the three callbacks,
 * onItemClick, onItemClickAt and onItemPrepare, switches on kind and casts target and item to that
 * screen's types without checking them, so a mismatched pair throws ClassCastException. Most
 * branches log a select-item event through FirebaseTracking and then open ProductDetailsActivity.
 * The others change selection flags on adapter items and ask the adapter to redraw, or notify the
 * host fragment. The class holds no state beyond the two constructor values; everything it changes
 * lives on the target, its adapter or the items.
 */
package app.ui3

import android.content.Intent
import androidx.appcompat.widget.SearchView
import app.addresses.adapter.EmptyItemListener
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ShippingAdapter
import app.appcompat.AlertDialogBuilder
import app.cart.helpers.ObjectStringUtil
import app.checkout.PaymentModeAdapter
import app.common.MainApplication
import app.dashboard.tiles.TileList
import menu.ListItem
import app.product.adapter.CartEntry
import app.product.adapter.ProductItem
import app.product.adapter.ProductRow
import app.ui4.DialogClick
import app.ui4.ShortcutActivity
import analytics.productOf
import analytics.productOfEntry
import consent.CcpaFieldParser
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.CategoryActivity
import eu.galdarex.bgrouplibrary.activities.PinActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.catalog.CategoryHierarchy
import eu.galdarex.bgrouplibrary.data.costcenter.CostCenter
import eu.galdarex.bgrouplibrary.data.order.DeliveryMode
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.payment.PaymentMode
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductReference
import eu.galdarex.bgrouplibrary.data.product.data.ReferenceData
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue
import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion
import eu.galdarex.bgrouplibrary.data.user.Address
import eu.galdarex.bgrouplibrary.fragments.ProductContentFragment
import eu.galdarex.bgrouplibrary.fragments.ProductHeaderFragment
import eu.galdarex.bgrouplibrary.fragments.ProductRecommendationsFragment
import eu.galdarex.bgrouplibrary.fragments.ProductReferenceFragment
import eu.galdarex.bgrouplibrary.fragments.ProductSearchCategoryFragment
import eu.galdarex.bgrouplibrary.fragments.SearchHistoryFragment
import eu.galdarex.bgrouplibrary.fragments.SearchProductSearchFragment
import eu.galdarex.bgrouplibrary.fragments.StartFragment
import eu.galdarex.bgrouplibrary.fragments.SuggestionsFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryMainFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryRecommendationsFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.EditShippingAddressFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.PaymentFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.ShippingFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartCostCenterBulkEditFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment
import eu.galdarex.bgrouplibrary.fragments.reorder.ReorderProductsFragment
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * Shared item listener; [kind] selects which screen [target] is and how its list items are handled.
 */
class ActionDispatcher(val target: Any, val kind: Int) : EmptyItemListener() {

    /**
     * One code per host screen. The codes must stay distinct because each when below takes the
     * first equal branch. Each code is handled by exactly one callback: 16 only in onItemClickAt,
     * 11, 13 and 20 only in onItemPrepare, and every other code only in onItemClick.
     */
    companion object {
        const val PRODUCT_CONTENT_FRAGMENT = 0
        const val PRODUCT_HEADER_FRAGMENT = 1
        const val PRODUCT_RECOMMENDATIONS_FRAGMENT = 2
        const val PRODUCT_REFERENCE_FRAGMENT = 3
        const val PRODUCT_SEARCH_CATEGORY_FRAGMENT = 4
        const val SEARCH_HISTORY_FRAGMENT = 5
        const val SEARCH_PRODUCT_SEARCH_FRAGMENT = 6
        const val START_FRAGMENT = 7
        const val SUGGESTIONS_FRAGMENT = 8
        const val SHORTCUT_ACTIVITY = 9
        const val CATEGORY_MAIN_FRAGMENT = 10
        const val CATEGORY_PRODUCTS_FRAGMENT = 11
        const val CATEGORY_RECOMMENDATIONS_FRAGMENT = 12
        const val EDIT_SHIPPING_ADDRESS_FRAGMENT = 13
        const val PAYMENT_FRAGMENT = 14
        const val SHIPPING_FRAGMENT = 15
        const val CART_COST_CENTER_BULK_EDIT_FRAGMENT = 16
        const val CART_FRAGMENT = 17
        const val BASE_ACTIVITY = 18
        const val CUSTOMER_MENU_FRAGMENT = 19
        const val REORDER_PRODUCTS_FRAGMENT = 20
        const val SUBSCRIPTION_DETAILS_ACTIVITY = 21
    }

    /**
     * Codes without a branch here (11, 13, 16, 20) make a click do nothing. Each branch trusts
     * that item has the type its host list shows.
     */
    override fun onItemClick(item: Any) {
        when(kind) {
            PRODUCT_CONTENT_FRAGMENT -> {
                // The reference's target is the product that gets opened; empty list name and id
                // mark a click that comes from no named list.
                val product = (item as ProductReference).target
                FirebaseTracking.selectItem(product.productOf(), "", "")
                (target as ProductContentFragment).startActivityWithAnimation(ProductDetailsActivity.createIntent(target.context, product))
            }

            PRODUCT_HEADER_FRAGMENT -> {
                // ReferenceData is star-projected, so its target must be cast to Product; any
                // other payload throws here.
                val product = (item as ReferenceData<*>).target as Product
                FirebaseTracking.selectItem(product.productOf(), "", "")
                (target as ProductHeaderFragment).startActivityWithAnimation(ProductDetailsActivity.createIntent(target.context, product))
            }

            PRODUCT_RECOMMENDATIONS_FRAGMENT -> {
                val product = (item as CartEntry).product
                // The same constant is passed as list name and id so recommendation clicks can be
                // told apart in the analytics events.
                FirebaseTracking.selectItem(product.productOf(), "VIEW_ITEM_LIST_RECOMMENDATION", "VIEW_ITEM_LIST_RECOMMENDATION")
                val recFragment = target as ProductRecommendationsFragment
                val intent = ProductDetailsActivity.createIntent(recFragment.activity, product)
                // The "REC" origin has to be put on the intent before it is started, because
                // extras added after launch do not reach the details screen.
                CcpaFieldParser.putOrigin("REC", intent)
                recFragment.startActivityWithAnimation(intent)
            }

            PRODUCT_REFERENCE_FRAGMENT -> {
                val product = (item as CartEntry).product
                FirebaseTracking.selectItem(product.productOf(), "", "")
                (target as ProductReferenceFragment).startActivityWithAnimation(ProductDetailsActivity.createIntent(target.context, product))
            }

            PRODUCT_SEARCH_CATEGORY_FRAGMENT -> {
                // Facet taps do not navigate; the fragment's onSelectionChanged receives the
                // chosen value.
                val facetValue = item as FacetValue
                (target as ProductSearchCategoryFragment).onSelectionChanged(facetValue)
            }

            SEARCH_HISTORY_FRAGMENT -> {
                val searchHistoryItem = item as SearchHistoryItem
                val searchHistoryFragment = target as SearchHistoryFragment
                // The double-bang needs the fragment to be attached to an activity; a detached
                // fragment throws NullPointerException here.
                val activity = searchHistoryFragment.activity!!
                val query = searchHistoryItem.text
                // The selected history text is sent as the event label, so every history pick is
                // logged with its query.
                FirebaseTracking.logCategoryEvent(activity.getString(R.string.ga_event_name_search_history), activity.getString(R.string.ga_event_category_search), activity.getString(R.string.ga_event_action_search_history_selected), query)

                // The flag is set before setQuery because setQuery with submit true fires the
                // SearchView's submit listener at once. The history entry then runs like a query
                // the user typed.
                val searchActivity = searchHistoryFragment.getSpecificActivity(SearchActivity::class.java)
                searchActivity.suggestionsShown = true
                val searchView = searchActivity.findViewById<SearchView>(searchActivity.searchViewId)
                searchView.setQuery(query, true)
            }

            SEARCH_PRODUCT_SEARCH_FRAGMENT -> {
                val productRow = item as ProductRow
                // Only ProductItem rows carry a product; taps on other ProductRow kinds are
                // ignored.
                if (productRow is ProductItem) {
                    val product = productRow.product
                    (target as SearchProductSearchFragment).getProductDetails(product)
                }
            }

            START_FRAGMENT -> {
                // Here the list items are Product objects themselves, not wrappers.
                val product = item as Product
                FirebaseTracking.selectItem(product.productOf(), "", "")
                val startFragment = target as StartFragment
                startFragment.startActivityWithAnimation(ProductDetailsActivity.createIntent(startFragment.context, product))
            }

            SUGGESTIONS_FRAGMENT -> {
                val suggestion = item as Suggestion
                val suggestionsFragment = target as SuggestionsFragment
                val baseActivity = suggestionsFragment.activity as BaseActivity
                // The suggestions overlay is hidden before the details screen opens, so it is not
                // left over the search screen.
                baseActivity.hideSuggestionsFragment()

                // The converted product is used only for the analytics event; the intent below
                // carries the raw suggestion.
                val product2 = ObjectStringUtil.suggestionToProduct(suggestion)
                FirebaseTracking.selectItem(product2.productOf(), "VIEW_ITEM_LIST_SUGGESTIONS", "VIEW_ITEM_LIST_SUGGESTIONS")

                val requestCode2 = ProductDetailsActivity.permissionRequestCode
                // The intent is built by hand rather than through createIntent. It carries the
                // whole suggestion as Gson JSON under PRODUCT, its base product and the
                // SEARCH_FROM_SUGGEST flag.
                suggestionsFragment.startActivity(Intent(suggestionsFragment.context, ProductDetailsActivity::class.java)
                        .putExtra("PRODUCT", Gson().toJson(suggestion))
                        .putExtra("BASE_PRODUCT", suggestion.baseProduct)
                        .putExtra("SEARCH_FROM_SUGGEST", true))
                // overridePendingTransition takes effect only when it is called right after
                // startActivity, so the push animations apply to this launch.
                suggestionsFragment.activity!!.overridePendingTransition(eu.galdarex.bgrouplibrary.R.anim.activity_push_in, eu.galdarex.bgrouplibrary.R.anim.activity_push_out)

                val activity = suggestionsFragment.activity!!
                // The label is the fragment's current query text, not the suggestion that was
                // picked.
                val query = suggestionsFragment.query
                FirebaseTracking.logCategoryEvent(activity.getString(R.string.ga_event_name_suggestion), activity.getString(R.string.ga_event_category_search), activity.getString(R.string.ga_event_action_suggestion_selected), query)
            }

            SHORTCUT_ACTIVITY -> {
                val entry = item as ListItem
                val shortcutActivity = target as ShortcutActivity
                // The loading indicator is switched off before the entry runs its own launch.
                shortcutActivity.loadingView.setLoading(false)
                entry.launchTarget()
            }

            CATEGORY_MAIN_FRAGMENT -> {
                val category = item as CategoryHierarchy
                val categoryFragment = target as CategoryMainFragment
                val intent = Intent(categoryFragment.activity, CategoryActivity::class.java)
                // The category travels as Gson JSON under CATEGORY, with digitalTitle as the title
                // of the screen that opens.
                intent.putExtra("CATEGORY", Gson().toJson(category))
                intent.putExtra("TITLE", category.digitalTitle)
                categoryFragment.startActivity(intent)
                categoryFragment.activity!!.overridePendingTransition(eu.galdarex.bgrouplibrary.R.anim.activity_push_in, eu.galdarex.bgrouplibrary.R.anim.activity_push_out)
            }

            CATEGORY_RECOMMENDATIONS_FRAGMENT -> {
                // The nullable cast lets a null item pass; the product is then null and the branch
                // does nothing.
                val product = (item as CartEntry?)?.product
                if (product != null) {
                    FirebaseTracking.selectItem(product.productOf(), "VIEW_ITEM_LIST_RECOMMENDATION", "VIEW_ITEM_LIST_RECOMMENDATION")
                    val recFragment = target as CategoryRecommendationsFragment
                    val intent = ProductDetailsActivity.createIntent(recFragment.activity, product)
                    CcpaFieldParser.putOrigin("REC", intent)
                    recFragment.startActivityWithAnimation(intent)
                }
            }

            PAYMENT_FRAGMENT -> {
                val selectedPayment = item as PaymentMode
                val paymentFragment = target as PaymentFragment
                // Visits every adapter row and marks only the rows equal to the tapped mode as
                // preferred and selected, clearing all the others. For example, with rows A, B, C
                // and B tapped, the flags end up false, true, false. Every row may change, so the
                // whole list is redrawn, and only then is the next button re-evaluated.
                var i = 0
                val size = (paymentFragment.adapter as PaymentModeAdapter).getItemCount()
                while (i < size) {
                    // Every adapter row must be a PaymentMode or this cast throws.
                    val itemAt = (paymentFragment.adapter as PaymentModeAdapter).getItem(i) as PaymentMode
                    itemAt.setPreferredPayment(itemAt == selectedPayment)
                    itemAt.setSelected(itemAt == selectedPayment)
                    i++
                }
                (paymentFragment.adapter as PaymentModeAdapter).notifyDataSetChanged()
                paymentFragment.updateButtonNext()
            }

            SHIPPING_FRAGMENT -> {
                // Only express delivery modes change state; a tap on a non-express mode just
                // redraws the list and rechecks the next button.
                val isExpress = (item as DeliveryMode).isExpress
                val shippingFragment = target as ShippingFragment
                if (isExpress) {
                    val activity = shippingFragment.activity
                    if (activity != null && activity.application is MainApplication) {
                        val mainApplication = activity.application as MainApplication
                    }
                    // The toggle hits the adapter's selectedMode, not the tapped item, so two taps
                    // on an express row return isExpressActive to where it started.
                    val mode = (shippingFragment.adapter as ShippingAdapter).selectedMode
                    mode.isExpressActive = !mode.isExpressActive
                    (shippingFragment.adapter as ShippingAdapter).notifyDataSetChanged()
                    shippingFragment.updateButtonNext()
                } else {
                    (shippingFragment.adapter as ShippingAdapter).notifyDataSetChanged()
                    shippingFragment.updateButtonNext()
                }
            }

            CART_FRAGMENT -> {
                val entry = item as OrderEntry
                val cartFragment = target as CartFragment
                // Resets the focus index to 0 before leaving the cart.
                cartFragment.setLastFocused(0)
                val product2 = entry.product
                // The event is built from the order entry through productOfEntry, not from the
                // bare product, and is tagged as a cart-list click.
                FirebaseTracking.selectItem(entry.productOfEntry(), "VIEW_ITEM_LIST_CART", "VIEW_ITEM_LIST_CART")
                cartFragment.startActivityWithAnimation(ProductDetailsActivity.createSuggestIntent(cartFragment.context, product2, true))
            }

            BASE_ACTIVITY -> {
                val product = item as Product
                FirebaseTracking.selectItem(product.productOf(), "", "")
                val baseActivity2 = target as BaseActivity
                val intent = ProductDetailsActivity.createIntent(baseActivity2, product)
                CcpaFieldParser.putOrigin("REC", intent)
                // Here the target is itself the activity, so it starts the details screen with its
                // own transition and passes itself as the context.
                baseActivity2.startActivityWithTransition(intent)
            }

            CUSTOMER_MENU_FRAGMENT -> {
                val tile = item as TileList
                val customerMenuFragment = target as CustomerMenuFragment
                // The tile's listener turns the tile's result into an intent; a null intent means
                // the tap does nothing.
                val intent = tile.listener.createIntent(customerMenuFragment.context, tile.result)
                if (intent != null) {
                    // The intent action works as a command: "LOGIN" shows the login fragment,
                    // "TSS_LOGOUT" asks for confirmation, and any other intent is launched,
                    // possibly behind a PIN check.
                    if ("LOGIN" == intent.action) {
                        (customerMenuFragment.getMainActivity() as BaseActivity).showLoginFragment(null, null)
                    } else if ("TSS_LOGOUT" == intent.action) {
                        val baseActivity = customerMenuFragment.getMainActivity() as BaseActivity
                        // The dialog can be cancelled; "No" has no listener and only dismisses it,
                        // while "Yes" runs DialogClick with code 0 on the base activity.
                        val builder = AlertDialogBuilder(baseActivity, R.style.AlertDialogTheme)
                        builder.params.cancelable = true
                        val createDialog = builder.setTitle(LocalizationManager.localize("tile_tss_mode_logout_alert_title").toString())
                        val message = LocalizationManager.localize("tile_tss_mode_logout_alert_message").toString()
                        createDialog.params.message = message
                        createDialog.setNegativeButton(LocalizationManager.localize("common_no").toString(), null)
                        createDialog.setPositiveButton(LocalizationManager.localize("common_yes").toString(), DialogClick(baseActivity, 0))
                        createDialog.show()
                    } else {
                        val startCci = tile.result
                        val listener = tile.listener
                        // When the listener accepts the tile's result, startActivityRequiringPin
                        // decides about the PIN. Otherwise the same decision is made inline below.
                        if (listener.accepts(startCci)) {
                            val baseActivity2 = customerMenuFragment.getMasterActivity() as BaseActivity
                            baseActivity2.startActivityRequiringPin(customerMenuFragment.getUser(), intent, listener.statusCode, listener.deviceId)
                        } else {
                            val baseActivity3 = customerMenuFragment.getMasterActivity() as BaseActivity
                            val user = customerMenuFragment.getUser()
                            val statusCode = listener.statusCode
                            val deviceId = listener.deviceId
                            // Ask for the PIN first when the user's barrier is enabled for this entry
                            if (user != null && statusCode != -1 && baseActivity3.securityMeasuresRepository.getMeasures(user).hasPin() && baseActivity3.securityMeasuresRepository.getMeasures(user).isBarrierEnabled(statusCode)) {
                                // The target intent is stored on the activity rather than started,
                                // and PinActivity is started for a result with request code 3459.
                                // A statusCode of -1 skips this even for a user with a PIN; a null
                                // user skips it too.
                                baseActivity3.pendingIntent = intent
                                baseActivity3.startActivityForResult(PinActivity.createIntent(baseActivity3, user, deviceId, 2, 2), 3459)
                            } else {
                                // No PIN or no barrier for this status code means the intent is
                                // started directly.
                                baseActivity3.startActivity(intent)
                            }
                        }
                    }
                }
            }

            SUBSCRIPTION_DETAILS_ACTIVITY -> {
                // The entry must be non-null; a null item throws at the double-bang.
                val entry = item as OrderEntry?
                val product2 = entry?.product!!
                FirebaseTracking.selectItem(entry!!.productOfEntry(), "VIEW_ITEM_LIST_CART", "VIEW_ITEM_LIST_CART")
                (target as SubscriptionDetailsActivity).startActivityWithTransition(ProductDetailsActivity.createSuggestIntent(target, product2, true))
            }
        }
    }

    /**
     * Reacts only on the bulk-edit screen and only to OrderEntry rows; position is that row's
     * index in the adapter. It toggles the entry and then recomputes the selection of the
     * cost-center header above it.
     */
    override fun onItemClickAt(item: Any, position: Int) {
        if (kind == CART_COST_CENTER_BULK_EDIT_FRAGMENT && item is OrderEntry) {
            val entry = item
            entry.isSelected = !entry.isSelected
            val costCenter = entry.costCenter

            // Stays true only if every OrderEntry whose cost center equalsSelected the tapped one
            // is selected. For example, in a group of two with one already selected, tapping the
            // other gives true, and tapping it again gives false.
            var checkAllSelected = true
            val costCenterEditFragment = target as CartCostCenterBulkEditFragment
            var i = 0
            while (i < costCenterEditFragment.adapter.getItemCount()) {
                if (costCenterEditFragment.adapter.getItem(i) is OrderEntry) {
                    val itemAt = costCenterEditFragment.adapter.getItem(i) as OrderEntry
                    if (itemAt.costCenter.equalsSelected(costCenter) && !itemAt.isSelected) {
                        checkAllSelected = false
                    }
                }
                i++
            }
            // Walks upward from the row just above the tap and stops at the first CostCenter row,
            // the nearest header. If none is found, no header changes.
            for (i2 in position - 1 downTo 0) {
                if (costCenterEditFragment.adapter.getItem(i2) is CostCenter) {
                    val center = costCenterEditFragment.adapter.getItem(i2) as CostCenter
                    center.isSelected = checkAllSelected
                    // Only the header row and the tapped row are redrawn, not the whole list.
                    costCenterEditFragment.adapter.notifyItemChanged(i2)
                    break
                }
            }
            costCenterEditFragment.adapter.notifyItemChanged(position)
            // updateHeader runs after all the flags are settled, so it sees the new selection.
            costCenterEditFragment.updateHeader()
        }
    }

    /**
     * For these three kinds the prepare callback acts on selection, opening a product or choosing
     * an address. Other codes are ignored here.
     */
    override fun onItemPrepare(adapter: ItemAdapter, item: Any) {
        when(kind) {
            CATEGORY_PRODUCTS_FRAGMENT -> {
                val productRow = item as ProductRow
                if (productRow is ProductItem) {
                    val product = productRow.product
                    // Logged under the category list name; the details screen opens with plain
                    // startActivity and no custom animation.
                    FirebaseTracking.selectItem(product.productOf(), "VIEW_ITEM_LIST_CATEGORY", "VIEW_ITEM_LIST_CATEGORY")
                    val categoryProductsFragment = target as CategoryProductsFragment
                    categoryProductsFragment.startActivity(ProductDetailsActivity.createIntent(categoryProductsFragment.context, product))
                }
            }
            EDIT_SHIPPING_ADDRESS_FRAGMENT -> {
                val address = item as Address
                val editShippingAddressFragment = target as EditShippingAddressFragment
                // The choice is stored before the adapter redraws, so the rows can show which
                // address is selected.
                editShippingAddressFragment.mSelectedAddress = address
                adapter.notifyDataSetChanged()
                // Identity comparison: the shared temporary address survives only if that exact
                // instance is the one selected; picking any other address clears it for every
                // instance of the fragment.
                if (editShippingAddressFragment.mSelectedAddress !== EditShippingAddressFragment.mTemporaryAddress) {
                    EditShippingAddressFragment.mTemporaryAddress = null
                }
                // The listener is optional; when it is set, it receives the newly selected
                // address.
                if (editShippingAddressFragment.mListener != null) {
                    editShippingAddressFragment.mListener!!.onAddressSelected(editShippingAddressFragment.mSelectedAddress)
                }
            }
            REORDER_PRODUCTS_FRAGMENT -> {
                val productRow = item as ProductRow
                if (productRow is ProductItem) {
                    val product = productRow.product
                    FirebaseTracking.selectItem(product.productOf(), "VIEW_ITEM_LIST_CATEGORY", "VIEW_ITEM_LIST_CATEGORY")
                    val intent = ProductDetailsActivity.createIntent((target as ReorderProductsFragment).context, product)
                    // The "REO" origin marks the launch as coming from reorder, even though the
                    // event above uses the category list name.
                    intent.putExtra("ENTRY_ORIGIN", "REO")
                    (target as ReorderProductsFragment).startActivity(intent)
                }
            }
        }
    }
}
