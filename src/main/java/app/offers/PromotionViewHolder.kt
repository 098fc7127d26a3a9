package app.offers

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.util.LazyValue
import recycler.BaseViewHolder
import app.view.util.ViewHelpers

/**
 * Each view is resolved through PromotionItemViewLookup by an index. Between them, the properties
 * use every index from 0 to 20 exactly once.
 */
class PromotionViewHolder(view: View?) :
    BaseViewHolder(view) {
    val headerView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            0
        )
    )
    val summaryView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            11
        )
    )
    val footerView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            20
        )
    )

    val imageView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            6
        )
    )
    val priceView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            5
        )
    )
    /**
     * Read as a TextView by the stock callback. Its type must stay compatible with that cast.
     */
    val stockInfoView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            2
        )
    )
    /**
     * Cast to CustomProgressBar by the stock callback. This is not the relatedProductProgressBar
     * found by id.
     */
    val progressBar: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            12
        )
    )
    val availabilityView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            3
        )
    )
    val quantityView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            4
        )
    )
    val backgroundView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            1
        )
    )
    val accentView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            7
        )
    )
    val checkView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            8
        )
    )

    /**
     * Cast to RelativeLayout. It is shown only for out-of-stock entries that have successors.
     */
    val replacementContainer: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            17
        )
    )
    val thumbnailView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            14
        )
    )
    val secondaryFont: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            13
        )
    )
    val priceProgress: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            15
        )
    )
    val primaryFont: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            16
        )
    )
    val infoIcon: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            19
        )
    )
    val subtitleView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            18
        )
    )
    val titleView: LazyValue = ViewHelpers.createUnsafeLazy(
        PromotionItemViewLookup(
            this,
            9
        )
    )
    val divider: LazyValue = ViewHelpers.createUnsafeLazy(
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
