package app.offers

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import recycler.BaseViewHolder
import app.view.util.ViewHelpers

/**
 * Each view is resolved through PromotionItemViewLookup by an index. Between them, the properties
 * use every index from 0 to 20 exactly once.
 */
class PromotionViewHolder(view: View?) :
    BaseViewHolder(view) {
    val headerView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            0
        )
    )
    val summaryView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            11
        )
    )
    val footerView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            20
        )
    )

    val imageView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            6
        )
    )
    val priceView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            5
        )
    )
    /**
     * Read as a TextView by the stock callback. Its type must stay compatible with that cast.
     */
    val stockInfoView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            2
        )
    )
    /**
     * Cast to CustomProgressBar by the stock callback. This is not the relatedProductProgressBar
     * found by id.
     */
    val progressBar: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            12
        )
    )
    val availabilityView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            3
        )
    )
    val quantityView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            4
        )
    )
    val backgroundView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            1
        )
    )
    val accentView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            7
        )
    )
    val checkView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            8
        )
    )

    /**
     * Cast to RelativeLayout. It is shown only for out-of-stock entries that have successors.
     */
    val replacementContainer: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            17
        )
    )
    val thumbnailView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            14
        )
    )
    val secondaryFont: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            13
        )
    )
    val priceProgress: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            15
        )
    )
    val primaryFont: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            16
        )
    )
    val infoIcon: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            19
        )
    )
    val subtitleView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            18
        )
    )
    val titleView: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            9
        )
    )
    val divider: Lazy<Any?> = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            10
        )
    )

    /**
     * The cast runs on every read and throws if the view at index 19 is not an AppCompatImageView.
     */
    val infoIcon2: AppCompatImageView
        get() = infoIcon.value as AppCompatImageView
}
