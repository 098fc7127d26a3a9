/*
 * Handles clicks for many list rows and screens through one View.OnClickListener type: the integer
 * kind picks a branch in onClick, and that branch casts first and second to the types it needs. A
 * caller must pair each kind with matching objects, or the cast throws ClassCastException when the
 * user clicks. Some branches forward the click to a listener or handler held by a row or adapter.
 * Others open a screen, start a cart update, or open a customer service page. Any kind without its
 * own branch, including the 13 set by the secondary constructor, runs the customer service branch.
 */
package address

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookmarks.BookmarkDetailAdapter
import app.cart.CartScreenViewModel
import app.cart.UpdateCartJob
import app.cart.banner.CartEntryListener
import app.cart.banner.CartEntryViewHolder
import app.chemical.adapter.ChemicalDatabaseAdapter
import app.chemical.adapter.ProductViewHolder
import app.chemical.adapter.RiskAssessmentItem
import app.cart.checkout.isSpecialMaterial
import orderhistory.toOrderEntry
import app.cart.checkout.TrackingProductMapper
import app.order.DeferredLookup
import app.orderapproval.adapter.DetailFooterItem
import app.orderapproval.adapter.FooterViewHolder
import app.product.adapter.AdvisorListener
import app.product.adapter.AdvisorViewHolder
import app.product.adapter.PriceViewHolder
import app.ui3.FunctionObserver
import app.util2.AppUtils
import app.dispatch.CompatUtils
import orderdetail.OrderDetailListener
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.activities.DialogActivity
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.activities.ProductZoomActivity
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryDetail
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.ssp.CustomerService
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.viewmodels.order.cart.AddressItemData
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import imageutil.DefaultScheduler
import kotlinx.coroutines.launch
import util.StringUtils

// Shared click listener; [kind] selects which action runs with the two captured objects.
class DispatchClickListener(private val kind: Int, private val first: Any?, private val second: Any?) :
    View.OnClickListener {

    /** A customer service row: opens its CMS page, its web page or dials its number. */
    constructor(customerService: CustomerService, context: Context?) : this(13, customerService, context)

    /**
     * The clicked view v is not read; the result depends only on kind and the two captured
     * objects.
     */
    override fun onClick(v: View) {
        when (kind) {
            12 -> {
                // AdvisorViewHolder click -> AdvisorListener.onQuestionSelected(question)
                val question = (first as AdvisorViewHolder).details.question
                // The cast is non-null, so second must be a non-null AdvisorListener.
                val listener = second as AdvisorListener
                listener.onQuestionSelected(question)
            }

            2 -> {
                // CartEntryViewHolder.listener.onSuccessorClicked(product)
                val holder = first as CartEntryViewHolder
                val product = second as Product
                // A holder whose listener is null makes this click do nothing.
                holder.listener?.onSuccessorClicked(product)
            }
            3 -> {
                val holder = first as CartEntryViewHolder
                // second must be the OrderEntry this row shows, because it is the entry reported
                // as removed.
                holder.listener.onEntryRemoved(second as OrderEntry)
            }
            10 -> {
                // first may be null, but second is still cast first, so a second that is not a
                // Product throws even when there is no listener.
                val listener = first as CartEntryListener?
                val product = second as Product
                listener?.onSuccessorClicked(product)
            }

            11 -> {
                val holder = first as PriceViewHolder
                val product = second as Product
                product.let {
                    // The product screen is started from the context of the holder's parent view.
                    val context = holder.parent.context
                    val intent = ProductDetailsActivity.createIntent(context, it)
                    context.startActivity(intent)
                }
            }

            4 -> {
                // CartFragment image -> ProductZoomActivity
                val fragment = first as CartFragment
                val promotionImages = second as List<*>
                // The images are turned into a JSON string with Gson for the extra, and index 0
                // marks the first image as the clicked one.
                fragment.startActivityWithAnimation(
                    Intent(fragment.activity, ProductZoomActivity::class.java)
                        .putExtra("IMAGE_LIST", Gson().toJson(promotionImages))
                        .putExtra("CLICKED_PRODUCT_INDEX", 0)
                )
            }
            5 -> {

                val adapter = first as ChemicalDatabaseAdapter
                val list = second as AssigneeList

                // Nothing happens while the adapter has no eventSink.
                adapter.eventSink?.invoke(list)
            }
            6 -> {
                val holder = first as ProductViewHolder
                val adapter = second as ChemicalDatabaseAdapter
                // A holder that has no bound item yet is skipped.
                val item = holder.boundItem
                if (item != null) {
                    adapter.itemHandler?.invoke(item)
                }
            }
            7 -> {

                val adapter = second as ChemicalDatabaseAdapter
                // The safe call skips its argument, so first is cast only when a detailHandler is
                // set.
                adapter.detailHandler?.invoke(first as RiskAssessmentItem)
            }


            8 -> {
                val holder = first as FooterViewHolder
                val footerItem = second as DetailFooterItem

                // The submit button enters its loading state before prices are requested, and
                // nothing in this branch clears it.
                val binder = DeferredLookup(holder, 2)
                (holder.submitButton.value as SimpleProgressButton).setLoading(true)

                // The !! throws NullPointerException if the footer item has no handler.
                val host = footerItem.handler!!.activity
                // Each order detail entry is mapped through toOrderEntry, then copied into a new
                // ArrayList<Any> for the price request.
                host.observeItemPrices(
                    ArrayList<Any>(host.getOrderDetail().entries.map { toOrderEntry(it) }),
                    binder
                )
            }
            9 -> {


                // A null listener turns the click into a no-op.
                val contextHandler = first as OrderDetailListener?
                if (contextHandler != null) {
                    val entryx = second as OrderHistoryDetail.Entry
                    // Entries that are neither online-visible nor special material ignore the
                    // click.
                    if (entryx.isOnlineVisible() || entryx.isSpecialMaterial()) {
                        val specialMaterial = entryx.isSpecialMaterial()
                        val contextActivity = contextHandler.contextActivity
                        val activity = contextHandler.activity
                        // Special material takes priority even when the entry is also
                        // online-visible: it shows a dialog with an empty title and the localized
                        // shipping-cost text instead of the product.
                        if (specialMaterial) {
                            val text = LocalizationManager.localize("product_details_shipping_costs_details").toString()
                            val intent = Intent(contextActivity, DialogActivity::class.java)
                            intent.putExtra("extra.title", "")
                            intent.putExtra("extra.text", text)
                            activity.startActivity(intent)
                        } else {
                            // The selection is tracked before navigating, on the order list.
                            FirebaseTracking.selectItem(
                                TrackingProductMapper.fromOrderEntry(entryx),
                                "VIEW_ITEM_LIST_ORDER", "VIEW_ITEM_LIST_ORDER"
                            )
                            // The product is built only from the entry's material number and base
                            // product. For example, material number 12345-01 gives code 12345-01
                            // and plain code 12345, while a number without '-' is used whole for
                            // both.
                            val product = Product()
                            product.setCode(entryx.materialNumber)
                            // Plain code is the material number up to the first '-'
                            product.setPlainCode(
                                if (entryx.materialNumber.contains("-"))
                                    entryx.materialNumber.substring(0, entryx.materialNumber.indexOf("-"))
                                else entryx.materialNumber
                            )
                            product.setBaseProduct(entryx.baseProduct)
                            activity.startActivityWithTransition(
                                ProductDetailsActivity.createSuggestIntent(contextActivity, product, true)
                            )
                        }
                    }
                }
            }
            0 -> {
                val entry = first as SameDayDeliveryItem
                val addressData = second as AddressItemData

                val adapterHost = entry.listener
                // The busy flag is cleared before the update starts, and only when a host is
                // present.
                adapterHost?.setBusy(false)

                if (adapterHost != null) {
                    val lifecycleOwner = adapterHost.getLifecycleOwner()
                    // The resolver's value must be a CartScreenViewModel, or the cast throws.
                    val serviceProvider = entry.resolver.value as CartScreenViewModel

                    // The id is null when addressData has no address, and that null is still
                    // passed to the job.
                    val addressId = addressData.getAddress()?.id

                    // Each click creates a new LiveData. The job writes into it on the view
                    // model's ioDispatcher inside viewModelScope, which cancels the job when that
                    // view model is cleared.
                    val updateResult = MutableLiveData<Any?>()
                    serviceProvider.viewModelScope.launch(serviceProvider.ioDispatcher) {
                        UpdateCartJob(
                            serviceProvider,
                            addressId,
                            updateResult,
                            null
                        ).invoke(this, null)
                    }

                    // The observer is registered after the launch, but LiveData hands its latest
                    // value to a new active observer, so a result the job sets early still
                    // arrives. It arrives only while the host's lifecycle owner is active.
                    val callback = AddressCallbackAction(7, entry, addressData)
                    updateResult.observe(lifecycleOwner, FunctionObserver(29, callback))
                }
            }

            1 -> {
                // The intent is started through this adapter's activity property.
                val activity = second as BookmarkDetailAdapter
                val entryHolder = first as CartEntryViewHolder

                // Tracking reads entryHolder.entry before the !! below checks it.
                FirebaseTracking.selectItem(
                    DefaultScheduler.toTrackingItem(entryHolder.entry),
                    "VIEW_ITEM_LIST_BOOKMARK", "VIEW_ITEM_LIST_BOOKMARK"
                )

                // The !! throws NullPointerException when the holder has no entry, after the
                // tracking call has already run.
                val entry = entryHolder.entry!!
                ProductDetailsActivity.createSuggestIntent(
                    activity.activity,
                    Product().apply {
                        // The code comes from the product's materialId, while the plain code and
                        // base product are copied as they are.
                        code = entry.product.materialId
                        plainCode = entry.product.plainCode
                        baseProduct = entry.product.baseProduct
                    },
                    true
                ).let { activity.activity.startActivityWithTransition(it) }
            }
            else -> {
                // Reached for kind 13 and for any kind that has no branch above.
                val customerService = first as CustomerService
                val context = second as Context?

                val hasCms = !customerService.cmsId.isNullOrBlank()
                // A null or blank cmsId sends the click to the URL path.
                if (hasCms) {
                    val uriStr: String? = customerService.cmsId
                    var title: String? = customerService.customerServiceName
                    // The page title falls back from the service name to its number, and then to
                    // an empty string.
                    if (title == null) title = customerService.customerServiceNumber
                    // The !! throws if context is null on this CMS path, while the URL path passes
                    // a null context on to openUri.
                    AppUtils.startActivitySafely(context!!, CompatUtils.createContentPageIntent(context, uriStr, title ?: ""))
                } else {
                    val urlStr: String? = customerService.customerServiceUrl
                    // Any exception while parsing gives a null uri, which is still handed to
                    // openUri.
                    val uri: Uri? = try {
                        Uri.parse(StringUtils.toSourceString(urlStr))
                    } catch (_: Exception) {
                        null
                    }
                    AppUtils.openUri(context, uri)
                }
            }
        }
    }
}
