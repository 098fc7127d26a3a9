/*
 * Supplies a PriceViewHolder for one of two header cards in the stored view: kind 0 picks the
 * plain card and any other kind the click-and-collect one. The view must be non-null and the found
 * view a ViewGroup, or the casts throw.
 */
package app.productdetail

import eu.galdarex.bgrouplibrary.R

import android.view.View
import android.view.ViewGroup
import app.product.adapter.PriceViewHolder
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect

class HeaderViewGroupProvider(val collect: AvailabilityIncludingClickCollect?, val kind: Int) : () -> Any {
    override operator fun invoke(): Any {
        when (kind) {
            0 -> {
                val viewGroup = (collect!!.findViewById<View>(R.id.product_variant_materials_header_card)) as ViewGroup
                return PriceViewHolder(viewGroup);
            }
            else -> {
                val viewGroup = (collect!!.findViewById<View>(R.id.product_variant_materials_header_card_double_click_collect)) as ViewGroup
                return PriceViewHolder(viewGroup);
            }
        }
    }
}
