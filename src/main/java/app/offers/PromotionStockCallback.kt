/*
 * Handles the stock lookup result for one promotion row. It hides the row's progress bar, works
 * out an availability status and writes a coloured delivery line into the stock text view. When
 * the entry is not in stock and has successor replacements, it also fills and shows a replacement
 * section for the first successor. The status comes from AppUtils.getAvailabilityStatus on a stub
 * product carrying the returned stock, falling back to a status read directly from the result.
 */
package app.offers

import app.listeners.ActionClickListener
import app.listeners.StockStatus
import app.subscription.ClickDispatcher
import app.cart.checkout.LoadMode
import app.cart.helpers.bindProductItem
import app.common.ViewUtils
import app.image2.RetrieverProvider
import androidx.core.content.ContextCompat as ColorUtils
import util.ListUtils
import app.util2.AppUtils
import app.view.util.ViewHelpers
import app.dispatch.ViewStringHelpers
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.marketing.promotion.CrmPromotionData
import eu.galdarex.bgrouplibrary.data.product.MaterialStock
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.Stock
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.extensions.bgroup.AvailabilityDTO
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import kotlin.jvm.internal.Lambda

class PromotionStockCallback(
    private val holder: PromotionViewHolder,
    private val entry: CrmPromotionData.CrmPromotionWsDTO.Entry,
    private val activity: PromotionDetailActivity,
    private val company: SalesCompany,
    private val user: User?
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * The argument is cast to a nullable DataResult of MaterialStock, and a null result only hides
     * the progress bar.
     */
    override operator fun invoke(target: Any?) {
        val state =
            target as DataResult<MaterialStock>?
        val progressBar: CustomProgressBar = holder.progressBar.value as CustomProgressBar
        ViewHelpers.setGone(progressBar)
        if (state != null) {
            // The fallback status is IN_STOCK only when the result completed and its
            // stockLevelStatus is exactly "inStock". An incomplete result, a missing stock or any
            // other level gives OUT_OF_STOCK.
            val status =
                if (state.state.completed) if ("inStock" == state.data?.stock?.stockLevelStatus) StockStatus.IN_STOCK else StockStatus.OUT_OF_STOCK else StockStatus.OUT_OF_STOCK
            val stock: Stock? = state.data?.stock
            val materialCode = entry.materialCode
            // A bare Product is built only to carry the returned stock and the entry's material
            // code, with sales status cleared, for the availability helper.
            val stubProduct = Product()
            stubProduct.setStock(stock)
            stubProduct.plainCode = (materialCode)
            stubProduct.setSalesStatus(null)
            // When the helper returns null, the result-based status is used, so the text and
            // colour always have a value.
            val availabilityInfo: StockStatus =
                AppUtils.getAvailabilityStatus(AvailabilityDTO(true, stubProduct)) ?: status
            val textValue =
                availabilityInfo.text
            // The status text is localized and inserted into the stock_delivery_info pattern. Its
            // length later fixes where the coloured span starts.
            val formattedAfu =
                ViewStringHelpers.formatLocalizedText(textValue, "toString(...)")
            val deliveryText =
                LocalizationManager.localizeWithArgs("stock_delivery_info", formattedAfu).toString()
            // The span assumes the localized pattern ends with the status text. For a 30-character
            // line whose status part is 8 characters, characters 22 to 30 are coloured.
            val spannable = SpannableStringBuilder(deliveryText)
            val stockInfoView = holder.stockInfoView.value as TextView
            val colorItem = ColorUtils.getColor(stockInfoView.context, availabilityInfo.color)
            // Colour only the status text appended at the end of the delivery info
            spannable.setSpan(
                ForegroundColorSpan(colorItem),
                deliveryText.length - formattedAfu.length,
                deliveryText.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            stockInfoView.setText(spannable)
            ViewHelpers.setVisible((stockInfoView))
            // Replacement visibility uses the result-based status, not availabilityInfo, so a
            // helper override does not change whether successors are shown.
            val isNotInStock = (status !== StockStatus.IN_STOCK)
            // An out-of-stock entry with one successor shows the container. An in-stock entry, or
            // one with no successors, hides it and skips the binding below.
            val replacementVisible =
                (ListUtils.isNotEmpty(entry.successorReplacements) && isNotInStock)
            (holder.replacementContainer.value as RelativeLayout)
                .setVisibility(if (replacementVisible) View.VISIBLE else View.GONE)
            if (replacementVisible) {
                // This progress bar is found by id in the row, not the holder's lazy progressBar
                // hidden above, and is handed to the icon's click listener.
                val progressBar: CustomProgressBar =
                    holder.itemView.findViewById(R.id.relatedProductProgressBar)
                // Index 0 is reached only when replacementVisible, which already required a
                // non-empty successor list.
                val successorReplacement: Product? = entry.successorReplacements?.get(0)
                val thumbnailView = holder.thumbnailView.value as ThumbnailView
                val primaryFont = holder.primaryFont.value as TextViewFont
                val secondaryFont = holder.secondaryFont.value as TextViewFont
                // Glide RequestManager tied to the activity, passed on to bindProductItem.
                val manager: RequestManager =
                    (ViewHelpers.createUnsafeLazy(RetrieverProvider).value as RequestManagerRetriever)
                        .get(activity as Context)
                val divider = holder.divider.value as View
                val priceProgress = holder.priceProgress.value as PriceProgress
                // Hands the replacement section's views, the successor product, company and user
                // to bindProductItem in LoadMode.PRODUCT.
                bindProductItem(
                    null,
                    null,
                    thumbnailView,
                    primaryFont,
                    secondaryFont,
                    successorReplacement,
                    manager,
                    divider,
                    priceProgress,
                    holder.titleView.value as TextView,
                    company,
                    user,
                    holder.subtitleView.value as TextView,
                    LoadMode.PRODUCT,
                    null
                )
                // infoIcon, infoIcon2, infoIcon3 and infoIcon4 all name the same holder.infoIcon2
                // view, which gets the warning drawable and light red tint resources here.
                val infoIcon: AppCompatImageView = holder.infoIcon2
                ViewHelpers.setBackgroundDrawableRes(
                    infoIcon,
                    R.drawable.ic_baseline_warning
                )
                val infoIcon2: AppCompatImageView = holder.infoIcon2
                ViewHelpers.setBackgroundTintRes(
                    infoIcon2,
                    R.color.colorLightRed
                )
                val infoIcon3: AppCompatImageView = holder.infoIcon2
                // Only the top margin is set; the other sides keep theirs.
                ViewHelpers.setMarginsOptional(
                    infoIcon3,
                    null,
                    infoIcon3.resources
                        .getDimension(R.dimen.offerThumbnailSize).toInt(),
                    null
                )
                val infoIcon4: AppCompatImageView = holder.infoIcon2
                // The same 24dp value is converted for width and height, so the icon ends up
                // square.
                val iconHeight = ViewUtils.dpToPx(infoIcon4.context, 24.0f).toInt()
                val iconWidth = ViewUtils.dpToPx(infoIcon4.context, 24.0f).toInt()
                // The cast requires the icon's parent to use margin-capable layout params.
                // setLayoutParams is called so the new size is laid out.
                val layoutParams = infoIcon4.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.width = iconWidth
                layoutParams.height = iconHeight
                infoIcon4.setLayoutParams(layoutParams)
                // Both listeners get the same successor product. The icon's listener also gets the
                // related progress bar and the holder.
                holder.infoIcon2
                    .setOnClickListener(
                        ActionClickListener(
                            activity,
                            successorReplacement,
                            progressBar,
                            holder,
                            3
                        )
                    )
                (holder.replacementContainer.value as RelativeLayout)
                    .setOnClickListener(
                        ClickDispatcher(
                            25,
                            activity,
                            successorReplacement
                        )
                    )
            }
        }
    }
}
