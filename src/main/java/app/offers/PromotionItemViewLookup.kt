/*
 * Resolves one view of a promotion entry row on demand. The index chosen at construction selects a
 * view ID, and each invoke looks that view up again in the holder's itemView. The result is
 * returned as Any?, so the caller casts it to the type it expects; the generic argument to
 * findViewById only types that call. Indexes 0 to 19 map to fixed views, and every other index,
 * negative ones included, falls through to the item thumbnail.
 */
package app.offers

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.BasicPriceTextView
import eu.galdarex.bgrouplibrary.views.CustomProgressBar
import eu.galdarex.bgrouplibrary.views.PriceProgress
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.ThumbnailView

/**
 * Finds one of the promotion entry's views, by index.
 */
class PromotionItemViewLookup(
    private val holder: PromotionViewHolder,
    private val owningIndex: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when(this.owningIndex) {
            // Indexes 0 to 2 cover the entry's image, label and sublabel.
            0 ->
                holder.itemView.findViewById<ImageView>(R.id.promotion_entry_image)
            1 ->
                holder.itemView.findViewById<TextView>(R.id.promotion_entry_label)
            2 ->
                holder.itemView.findViewById<TextView>(R.id.promotion_entry_sublabel)
            // Indexes 3 to 7 cover the basic price label, price, unit, base price and base unit.
            3 ->
                holder.itemView.findViewById<TextView>(R.id.basic_price_product_label)
            4 ->
                holder.itemView.findViewById<BasicPriceTextView>(R.id.basic_price_price)
            5 ->
                holder.itemView.findViewById<TextView>(R.id.basic_price_price_unit)
            6 ->
                holder.itemView.findViewById<TextViewFont>(R.id.basic_price_price_base)
            7 ->
                holder.itemView.findViewById<TextViewFont>(R.id.basic_price_price_base_unit)
            8 ->
                holder.itemView.findViewById<TextView>(R.id.discount_percentage)
            9 ->
                holder.itemView.findViewById<TextView>(R.id.promotion_info_text)
            10 ->
                holder.itemView.findViewById<View>(R.id.promotion_info_text_center)
            // Indexes 11 and 12 both resolve to CustomProgressBar views, while 15 resolves to a
            // PriceProgress.
            11 ->
                holder.itemView.findViewById<CustomProgressBar>(R.id.basic_price_price_progress)
            12 ->
                holder.itemView.findViewById<CustomProgressBar>(R.id.basic_price_price_base_progress)
            13 ->
                holder.itemView.findViewById<TextViewFont>(R.id.basic_price_bundle_label)
            14 ->
                holder.itemView.findViewById<ThumbnailView>(R.id.basic_price_thumbnail_view)
            15 ->
                holder.itemView.findViewById<PriceProgress>(R.id.basic_price_price_progress_container)
            16 ->
                holder.itemView.findViewById<TextViewFont>(R.id.basic_price_price_receipt_id)
            17 ->
                holder.itemView.findViewById<RelativeLayout>(R.id.basic_price_current_article)
            18 ->
                holder.itemView.findViewById<TextView>(R.id.promotion_entry_count)
            // Index 19 is the last explicit case; anything above it gets the item thumbnail below.
            19 ->
                holder.itemView.findViewById<AppCompatImageView>(R.id.basic_price_supported_payment_method)
            else ->
                holder.itemView.findViewById<ThumbnailView>(R.id.basic_price_item_thumbnail)
        }
    }
}
