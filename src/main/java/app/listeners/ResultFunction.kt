/*
 * Implements a one-argument function whose behaviour is chosen by kind, with four untyped slots
 * cast differently per branch. Kind 0 applies a cart result to the product details screen and may
 * start an article row flyout request answered by a kind 0 ResponseHandler. Kind 1 tracks a
 * removed cart entry and re-enters removeItemsAndProceed with the remaining items. Kind 2 turns
 * CMS components into list items with spacing and submits them to an adapter. Kind 3 applies a
 * stock result to an availability view, and any other kind rebinds a cart entry row before doing
 * the same.
 */
package app.listeners

import android.view.View
import app.cart.banner.CartEntryBinding
import app.cart.helpers.removeItemsAndProceed
import app.cms.ui.CmsBlockItem
import app.cms.ui.CmsComponentKey
import app.cms.ui.CmsGridItem
import app.cms.ui.CmsImageItem
import app.cms.ui.CmsItem
import app.cms.ui.CmsListItem
import app.cms.ui.CmsSliderItem
import app.cms.ui.CmsTextItem
import app.cms.ui.CmsToggleItem
import app.common.MainApplication
import app.list.ListItemAdapter
import app.list.ListItem
import app.product.ProductDetailsHelper
import imageutil.DefaultScheduler
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.ProductDetailsActivity
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.data.cms.Type
import eu.galdarex.bgrouplibrary.data.order.Cart
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.product.MaterialStock
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.extensions.bgroup.ProceedData
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.AbstractCartEntryController
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

/**
 * Extends Lambda with arity 1 so instances can be passed wherever a Kotlin (Any?) -> Any is
 * expected; every branch returns Unit.
 */
class ResultFunction : Lambda<Any>, (Any?) -> Any {
    val kind: Int
    /**
     * Slot use per kind. Kind 0: first is the activity given the point of service, second the
     * target activity, third an optional variant Product, fourth the ProductDetailsHelper. Kind 1:
     * first is the removed OrderEntry, second the ProceedData, third a LifecycleOwner, fourth the
     * completion function. Kind 2: first is an optional CMS component list, second the
     * ListItemAdapter, third the mutable item list, fourth the CmsContentPageFragment. Kind 3:
     * first is the availability view, second the option, third an optional NoOpBase, fourth the
     * stock key. Other kinds: first is a CartEntryBinding, second the availability view, third the
     * option, fourth the stock key.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(helper: ProductDetailsHelper, activity: ProductDetailsActivity, targetActivity: ProductDetailsActivity, product: Product?) : this(activity, targetActivity, product, helper, 0)

    /**
     * The four-argument product-details constructor maps to kind 0, with activity first,
     * targetActivity second, product third and helper fourth.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) : super(1) {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.kind = kind
    }

    override fun invoke(input: Any?): Any {

        when (this.kind) {
            0 -> {

                // A null input, null data or a missing point of service leaves
                // selectedPointOfService null. It is assigned before any product check, so it is
                // set on every path.
                val dataResult = input as DataResult<*>?
                val responseResult = dataResult?.data as Cart?
                val deliveryPointOfService = responseResult?.getDeliveryPointOfService()
                val activity = this.first as ProductDetailsActivity
                activity.selectedPointOfService = deliveryPointOfService
                val helper = this.fourth as ProductDetailsHelper
                val variantProduct = this.third as Product?
                if (variantProduct != null) {
                    // The flyout request is sent only when both the base product and the article
                    // id are non-empty. A base product without an article id ends in
                    // handleServiceResult with false. A missing product or an empty base product
                    // ends in handleStockError.
                    val baseProduct = variantProduct.getBaseProduct()
                    if (baseProduct != null && baseProduct.length != 0) {
                        val articleId = variantProduct.getArticleId()
                        if (articleId != null && articleId.length != 0) {
                            // The ResponseHandler built here is kind 0, so the flyout response
                            // continues in its reference or service handling.
                            MainApplication.restClient!!.getArticleRowFlyout(ResponseHandler(helper,
                                activity, this.second as ProductDetailsActivity, variantProduct),
                                variantProduct.getArticleId(), false)
                            return Unit
                        }
                        ProductDetailsHelper.handleServiceResult(helper, activity, false)
                        return Unit
                    }
                }
                ProductDetailsHelper.handleStockError(helper, activity)
                return Unit
            }
            1 -> {
                // Tracking happens only for a non-null, successful callback; the removal chain
                // continues either way.
                val callback = input as AbstractCartEntryController.Callback?
                if (callback != null && callback.isSuccess) {
                    val entry = this.first as OrderEntry
                    FirebaseTracking.removeFromCart(DefaultScheduler.toTrackingProduct(entry), entry.getTotalPrice())
                }
                val proceedData = this.second as ProceedData
                // Each call drops the first item and recurses with a fresh ProceedData over a
                // copied list on the same controller. For example, items [a, b, c] continue with
                // [b, c]. removeAt(0) throws if the list is already empty.
                val oldObjectData = ProceedData(proceedData.defaultCartEntryController)
                val objects = ArrayList(proceedData.itemsToRemove)
                objects.removeAt(0)
                oldObjectData.saveItems(objects)
                removeItemsAndProceed(this.third as androidx.lifecycle.LifecycleOwner,
                    oldObjectData, this.fourth as () -> Unit)
                return Unit
            }

            2 -> {
                // A null showVideo is passed unchanged to CmsToggleItem.
                val showVideo = input as Boolean?
                val components = this.first as List<CmsComponent>?
                val lastPosition = components?.lastIndex
                // Null entries add neither an item nor any spacing.
                components?.forEachIndexed { index, cmsComponent ->
                    if (cmsComponent != null) {
                        val items = this.third as MutableList<ListItem>
                        // A type string matching none of these teasers adds no item, but the
                        // component still gets spacing below.
                        when {
                            "CAROUSEL_TEASER" == cmsComponent.type -> items.add(CmsComponentKey(cmsComponent))
                            "SEARCH_PHRASE_TEASER" == cmsComponent.type -> items.add(CmsSliderItem(cmsComponent))
                            "CATEGORY_TEASER" == cmsComponent.type -> items.add(CmsTextItem(cmsComponent))
                            "PRODUCT_TEASER" == cmsComponent.type -> items.add(CmsImageItem(cmsComponent))
                            "VIDEO_TEASER" == cmsComponent.type -> items.add(CmsToggleItem(cmsComponent, showVideo))
                            "IMAGE_TEASER" == cmsComponent.type -> items.add(CmsBlockItem(cmsComponent))
                            "TEXT_TEASER" == cmsComponent.type -> items.add(CmsListItem(cmsComponent))
                            "TABLE_TEASER" == cmsComponent.type -> items.add(CmsGridItem(cmsComponent))
                            "CONTENT_TEASER" == cmsComponent.type -> items.add(CmsItem(cmsComponent))
                        }
                        // The spacing decision reads the type() enum rather than the type string
                        // matched above.
                        val flag = cmsComponent.type() === Type.TABLE_TEASER
                        val moduleList = this.fourth as CmsContentPageFragment
                        if (flag) {
                            // A table component that is not last calls
                            // integrateSpaceOrDividerForTables with its own index and false. It
                            // adds a space and divider keyed by its index only when that call
                            // returns false. The last component of either kind gets only a space:
                            // with three components, indexes 0 and 1 go through the check and
                            // index 2 gets space(items, "2").
                            if (lastPosition == null || index != lastPosition) {
                                if (!moduleList.integrateSpaceOrDividerForTables(components, index, items, false)) {
                                    moduleList.spaceAndDivider(items, index.toString(), index.toString())
                                }
                            } else {
                                moduleList.space(items, index.toString())
                            }
                        } else if (lastPosition == null || index != lastPosition) {
                            // Non-table components look at the following entry
                            if (!moduleList.integrateSpaceOrDividerForTables(components, index + 1, items)) {
                                moduleList.spaceAndDivider(items, index.toString(), index.toString())
                            }
                        } else {
                            moduleList.space(items, index.toString())
                        }
                    }
                }
                (this.second as ListItemAdapter).enqueueList(this.third as List<Any>)
                (this.fourth as CmsContentPageFragment).hideProgressIndicator()
                return Unit
            }

            3 -> {
                // Non-null cast: a null input throws before the stock result is applied.
                val dataResult = input as DataResult<*>
                val option = this.second as MaterialVariantOption
                val availability = this.first as AvailabilityIncludingClickCollect
                AvailabilityIncludingClickCollect.applyStockResult(availability, dataResult, option, this.third as NoOpBase?, this.fourth as String)
                // The posted description is null when data is null or has no stock.
                availability.stockDescriptionObservers.postValue((dataResult.data as MaterialStock?)?.stock?.stockDescription)
                return Unit
            }
            else -> {
                val dataResult = input as DataResult<*>
                val binding = this.first as CartEntryBinding
                val holder = binding.holder
                val linearLayouts = arrayOf<View?>(holder.amountSection, holder.stockSection, holder.variantSection, holder.localizedLabel)
                ViewHelpers.setViewsVisibleOrInvisible(ArrayList(listOf<View?>(*linearLayouts)), true)

                val showPause = holder.showPause
                val salesCompany = binding.salesCompany
                val user = binding.user
                val entry = binding.entry
                val editable = binding.editable
                val requestManager = binding.requestManager
                // The product is rebound only when the holder is not in its pause state; the
                // availability binding below runs either way.
                if (!showPause) holder.bindProduct(requestManager, salesCompany, entry, user, editable)
                // True for give-away entries that are not gifts. Such an entry hides the price
                // section, while a gift that is also a give-away keeps it for a non-anonymous
                // user.
                val giveAwayOnly = entry.isGiveAway() && !entry.isGift()
                ViewHelpers.setVisibleOrGone(holder.priceSection, !user.isAnonymous() && !giveAwayOnly)
                holder.bindAvailability(entry, editable, user, binding.position, requestManager, binding.lifecycleOwner, salesCompany, binding.callback, true)
                if (entry.isGift() || entry.isGiveAway()) {
                    val totalPrice = entry.getTotalPrice()
                    // Prices are hidden for give-away-only entries and for gifts whose total is
                    // exactly 0.0. A gift with a null total price takes the else branch and shows
                    // its prices.
                    if (giveAwayOnly || totalPrice != null && totalPrice.getValue().toDouble() == 0.0) {
                        ViewHelpers.setGone(holder.localizedLabel)
                        ViewHelpers.setGone(holder.basePriceView)
                        ViewHelpers.setGone(holder.totalPriceView)
                        ViewHelpers.setGone(holder.grossPriceView)
                        ViewHelpers.setGone(holder.totalGrossPriceView)

                    } else {
                        // Base and total prices are set and shown. The gross views may be null and
                        // are set only when present.
                        holder.basePriceView.setPrice(salesCompany, user, null, entry.getBasePrice(), null)
                        ViewHelpers.setVisible(holder.basePriceView)
                        holder.totalPriceView.setPrice(salesCompany, user, null, entry.getTotalPrice(), null)
                        ViewHelpers.setVisible(holder.totalPriceView)
                        val priceInfos = entry.getPriceInfos()
                        val basePriceGross = entry.getBasePriceGross()
                        val totalPriceGross = entry.getTotalPriceGross()
                        val grossPriceView = holder.grossPriceView
                        val totalGrossPriceView = holder.totalGrossPriceView
                        grossPriceView?.setPrice(salesCompany, user, "cart_grossvalue", basePriceGross, null)
                        totalGrossPriceView?.setPrice(salesCompany, user, "cart_grossvalue", totalPriceGross, null)
                        // The gross views follow isGrossPriceAvailable for the entry's price infos,
                        // whether or not the entry is a gift.
                        ViewHelpers.setViewsVisibility(holder.isGrossPriceAvailable(priceInfos), ArrayList(listOf(grossPriceView, totalGrossPriceView)))
                    }
                } else {
                    // Ordinary entries only get the gross views' visibility updated; base and
                    // total price views are not touched in this branch.
                    val grossPriceView = holder.grossPriceView
                    val totalGrossPriceView = holder.totalGrossPriceView
                    ViewHelpers.setViewsVisibility(holder.isGrossPriceAvailable(entry.getPriceInfos()), ArrayList(listOf(grossPriceView, totalGrossPriceView)))
                }
                val option = this.third as MaterialVariantOption
                val stockKey = this.fourth as String
                val availability = this.second as AvailabilityIncludingClickCollect
                // Same stock step as kind 3, except that null is passed where kind 3 passes its
                // optional NoOpBase.
                AvailabilityIncludingClickCollect.applyStockResult(availability, dataResult, option, null, stockKey)
                availability.stockDescriptionObservers.postValue((dataResult.data as MaterialStock?)?.stock?.stockDescription)
                return Unit
            }
        }
    }
}
