/*
 * Shows same-day delivery results in a list that mixes two row kinds: address rows, which give a
 * depot's stock summary, and article rows, which give a single product's availability.
 * getItemViewType tags each item with a view type, onCreateViewHolder inflates the matching layout
 * and picks a depot-specific holder subclass when isAddressActivity is set, and onBindViewHolder
 * fills the holder according to its class. The three public fields are shared state read while
 * holders are created or bound. They should be set before the list first lays out, because holders
 * keep what they got at creation.
 */
package address

import app.consent.ui.ClickDispatcher2
import app.cms.ui.ComponentClickListener
import com.bumptech.glide.manager.RequestManagerRetriever
import android.view.ViewGroup
import android.content.Context
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.address.BaseAddressActivity
import eu.galdarex.bgrouplibrary.activities.address.DepotAllItemsAvailableViewHolder
import eu.galdarex.bgrouplibrary.activities.address.DepotItemAvailableViewHolder
import eu.galdarex.bgrouplibrary.data.product.ProductBase
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import recycler.BaseViewHolder
import app.image2.RetrieverProvider
import app.list.AdapterHost
import app.ui4.ItemAdapter
import app.util2.AppUtils
import app.view.util.ViewHelpers

class SameDayDeliveryAdapter(adapterHost: AdapterHost) : ItemAdapter(adapterHost) {
    /**
     * Copied into each address holder's host field when that holder is created, so a value
     * assigned later reaches only holders created after the assignment.
     */
    var addressCallback: BaseAddressActivity? = null
    /**
     * Copied into each article holder's callback field at creation time; like addressCallback, a
     * later change does not reach holders that already exist.
     */
    var articleCallback: BaseAddressActivity? = null
    /**
     * Read in onCreateViewHolder to choose the Depot holder subclasses and in onBindViewHolder to
     * pass to ComponentClickListener. Holders already created keep the class chosen when they were
     * built.
     */
    var isAddressActivity = false

    /**
     * The numbers 405 and 406 must match the branches in onCreateViewHolder. Any other item falls
     * through to the base adapter's own view types.
     */
    override fun getItemViewType(position: Int): Int {
        return when (this.items[position]) {
            is AddressDataItem -> {
                405
            }

            is ArticleListItem -> {
                406
            }

            else -> {
                super.getItemViewType(position)
            }
        }
    }

    /**
     * Search text is ignored. The body is empty and there is no super call, so the base
     * implementation does not run here.
     */
    override fun setSearchText(str: String?) {
    }

    /**
     * Dispatches on the holder's class rather than the view type. The casts below depend on
     * getItemViewType having produced that holder, so an AddressDataItem always reaches a
     * SameDayDeliveryItem and an ArticleListItem a SameDayItemViewHolder; any other pairing throws
     * ClassCastException.
     */
    override fun onBindViewHolder(vh: BaseViewHolder, position: Int) {
        if (vh is SameDayDeliveryItem) {
            val item = items[position] as AddressDataItem
            val addressActivity = isAddressActivity
            val addressData = item.addressData
            // When addressData is null nothing is written, so a recycled holder keeps the text,
            // colours and click listener from its previous binding.
            if (addressData != null) {

                vh.companyNameView.value.text = addressData.address?.companyName
                vh.streetView.value.text = addressData.address?.street
                vh.townView.value.text = "${addressData.address?.postalCode} ${addressData.address?.town}"

                val context = vh.itemView.context

                // A missing stockData counts as not in stock, so the row gets the unavailable
                // icon, label and colours.
                val inStockAllItem = addressData.stockData?.inStock == true

                val avatarView = vh.statusIconView.value
                ViewHelpers.setBackgroundDrawableRes(
                    avatarView,
                    if (inStockAllItem) vh.availableIconRes else vh.unavailableIconRes
                )

                vh.statusView.value.text = if (inStockAllItem) vh.getAvailableLabel() else vh.getUnavailableLabel()
                vh.statusView.value.setTextColor(
                    AppUtils.getColorInt(if (inStockAllItem) vh.availableStatusColor else vh.unavailableStatusColor, context)
                )

                // Missing counts default to 0. For example, 3 available articles out of 5 pass the
                // arguments 3 and 5 to the localized template.
                vh.availabilityView.value.text = LocalizationManager.localizeWithArgs(
                    "same_day_delivery_item_all_items_availability",
                    addressData.stockData?.availableArticles ?: 0,
                    addressData.stockData?.sumArticles ?: 0
                ).toString()

                vh.availabilityView.value.setTextColor(
                    AppUtils.getColorInt(if (inStockAllItem) vh.subtitleColor else vh.unavailableSubtitleColor, context)
                )

                val itemView = vh.itemView

                // The listener is replaced on every bind, so a recycled row never keeps the click
                // behaviour of its previous stock state.
                if (inStockAllItem) {
                    itemView.setOnClickListener(DispatchClickListener(0, vh, addressData))
                } else {
                    itemView.setOnClickListener(ComponentClickListener(vh, context, addressActivity, addressData))
                }
            }
        } else if (vh is SameDayItemViewHolder) {
            // Unlike the address branch, a null articleData or missing stock data skips all
            // binding and leaves the holder as it was last bound.
            val articleItem = items[position] as ArticleListItem
            val viewHolder = vh

            val articleData = articleItem.articleData
            val sameDayStockData = articleData?.sameDayDeliveryStockData
            val cart = articleData?.cart

            if (sameDayStockData != null) {
                viewHolder.codeView.value.text = sameDayStockData.productData?.code
                viewHolder.nameView.value.text = sameDayStockData.productData?.name

                val context1 = viewHolder.thumbnailView.value.context
                val thumbnailView = viewHolder.thumbnailView.value

                val retrieverLazy = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
                val requestManager = (retrieverLazy.value as RequestManagerRetriever).get(context1)

                // Stays null when the product has no images or none are listed, and null is then
                // passed on to loadUrl.
                var imageUrl: String? = null
                val firstImage = sameDayStockData.productData?.images?.firstOrNull()

                if (firstImage != null) {
                    imageUrl = firstImage.url
                }

                thumbnailView.loadUrl(requestManager, imageUrl)

                // Only an exact match with the IN_STOCK status string counts as available; every
                // other status, including null, is treated as unavailable.
                val available = sameDayStockData.stockLevelStatus == ProductBase.StockLevelEnum.IN_STOCK.status

                // The two icons are always toggled in opposite directions, so exactly one of them
                // is visible.
                ViewHelpers.setVisibleOrInvisible(viewHolder.availableIconView.value, available)

                ViewHelpers.setVisibleOrInvisible(viewHolder.unavailableIconView.value, !available)

                if (available) {
                    viewHolder.codeView.value.setTextColor(AppUtils.getColorInt(viewHolder.availableTextColor, context1))

                    viewHolder.nameView.value.setTextColor(AppUtils.getColorInt(viewHolder.availableTextColor, context1))

                    viewHolder.getStatusView().text = viewHolder.getAllItemsAvailableText()

                    viewHolder.getStatusView().setTextColor(AppUtils.getColorInt(viewHolder.availableStatusColor, context1))
                } else {
                    viewHolder.codeView.value.setTextColor(AppUtils.getColorInt(viewHolder.backgroundColorUnavailable, context1))

                    viewHolder.nameView.value.setTextColor(AppUtils.getColorInt(viewHolder.backgroundColorUnavailable, context1))

                    viewHolder.getStatusView().text = viewHolder.getAllItemsUnavailableText()

                    viewHolder.getStatusView().setTextColor(AppUtils.getColorInt(viewHolder.unavailableStatusColor, context1))
                }

                // The listener is attached to the holder's icon view, not the whole row, and it
                // carries the stock data and cart read above.
                viewHolder.getIconView().setOnClickListener(
                    ClickDispatcher2(viewHolder, sameDayStockData, cart, 9)
                )
            }
        } else {
            super.onBindViewHolder(vh, position)
        }
    }

    /**
     * The holder's click listener is captured from the adapter's listener at creation time and
     * handed to every holder built here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val clickListener = listener

        val context: Context

        when (viewType) {
            405 -> {
                context = parent.context

                val allItemsAvailableView = AppUtils.getLayoutInflater(context).inflate(
                    R.layout.same_day_delivery_allitems_available_item, parent, false
                )

                // The Depot subclass is held as a SameDayDeliveryItem, so the is-check in
                // onBindViewHolder still matches it.
                val dispatchClickListener: SameDayDeliveryItem = if (isAddressActivity) {
                    DepotAllItemsAvailableViewHolder(allItemsAvailableView, clickListener)
                } else {
                    SameDayDeliveryItem(allItemsAvailableView, clickListener)
                }

                dispatchClickListener.host = addressCallback

                return dispatchClickListener
            }
            406 -> {
                context = parent.context

                val itemView = AppUtils.getLayoutInflater(context).inflate(
                    R.layout.same_day_delivery_article_item, parent, false
                )

                // Likewise, DepotItemAvailableViewHolder is held as a SameDayItemViewHolder so it
                // takes the article branch when bound.
                val sameDayItemViewHolder: SameDayItemViewHolder = if (isAddressActivity) {
                    DepotItemAvailableViewHolder(itemView, clickListener)
                } else {
                    SameDayItemViewHolder(itemView, clickListener)
                }

                sameDayItemViewHolder.callback = articleCallback

                return sameDayItemViewHolder
            }
            else -> {
                return super.onCreateViewHolder(parent, viewType)
            }
        }
    }
}
