/*
 * Row view holder for a promotion list. Each view is exposed as a Lazy built by
 * ViewHelpers.createUnsafeLazy from a PromotionItemViewLookup given this holder and an index, so
 * lookup happens when value is read rather than at construction. Callers such as
 * PromotionStockCallback read value and cast it again to the view type they need.
 */
package app.offers

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import recycler.BaseViewHolder
import app.view.util.ViewHelpers

/**
 * Needed because each createUnsafeLazy result is cast to a parameterised Lazy. The element type is
 * erased, so a wrong view type only fails where value is used as that type.
 */
@Suppress("UNCHECKED_CAST")
class PromotionViewHolder(view: View?) :
    BaseViewHolder(view) {
    /**
     * Each field passes a different index, 0 through 20 across the 21 fields, so no two share a
     * lookup. A new field needs an unused index that the lookup handles.
     */
    val headerView: Lazy<ImageView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            0
        )
    ) as Lazy<ImageView>
    val summaryView: Lazy<CustomProgressBar> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            11
        )
    ) as Lazy<CustomProgressBar>
    val footerView: Lazy<ThumbnailView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            20
        )
    ) as Lazy<ThumbnailView>

    val imageView: Lazy<TextViewFont> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            6
        )
    ) as Lazy<TextViewFont>
    val priceView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            5
        )
    ) as Lazy<TextView>
    /**
     * stockInfoView and progressBar are the two views PromotionStockCallback uses outside the
     * replacement section: it fills the stock text and hides the progress bar.
     */
    val stockInfoView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            2
        )
    ) as Lazy<TextView>
    val progressBar: Lazy<CustomProgressBar> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            12
        )
    ) as Lazy<CustomProgressBar>
    val availabilityView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            3
        )
    ) as Lazy<TextView>
    val quantityView: Lazy<BasicPriceTextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            4
        )
    ) as Lazy<BasicPriceTextView>
    val backgroundView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            1
        )
    ) as Lazy<TextView>
    val accentView: Lazy<TextViewFont> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            7
        )
    ) as Lazy<TextViewFont>
    val checkView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            8
        )
    ) as Lazy<TextView>

    /**
     * From here to divider, every field is one of the replacement-section views that
     * PromotionStockCallback binds for a successor product.
     */
    val replacementContainer: Lazy<RelativeLayout> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            17
        )
    ) as Lazy<RelativeLayout>
    val thumbnailView: Lazy<ThumbnailView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            14
        )
    ) as Lazy<ThumbnailView>
    val secondaryFont: Lazy<TextViewFont> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            13
        )
    ) as Lazy<TextViewFont>
    val priceProgress: Lazy<PriceProgress> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            15
        )
    ) as Lazy<PriceProgress>
    val primaryFont: Lazy<TextViewFont> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            16
        )
    ) as Lazy<TextViewFont>
    /**
     * The stock callback reads this view through infoIcon2 rather than directly.
     */
    val infoIcon: Lazy<AppCompatImageView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            19
        )
    ) as Lazy<AppCompatImageView>
    val subtitleView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            18
        )
    ) as Lazy<TextView>
    val titleView: Lazy<TextView> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            9
        )
    ) as Lazy<TextView>
    val divider: Lazy<View> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            10
        )
    ) as Lazy<View>

    /**
     * The getter re-reads the lazy and casts on every access, so each use of infoIcon2 yields the
     * same view once the lazy has resolved.
     */
    val infoIcon2: AppCompatImageView
        get() = infoIcon.value as AppCompatImageView
}
