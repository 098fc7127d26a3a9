/*
 * Resolves one view of a RotatingTileViewHolder's binding, chosen by a fixed index, as a
 * zero-argument function that can be run later.
 */
package app.addresses.adapter

import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.internal.Lambda

internal class TileViewFieldLookup(
    @JvmField val holder: RotatingTileViewHolder,
    @JvmField val viewIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {

     override fun invoke(): Any? {

    // Indexes 0 to 8 pick the listed views; any other index, for example 9 or -1, falls back to
    // tileItemTitle.
    return when (viewIndex) {
      0 -> RotatingTileViewHolder.bindingOf(holder).tileItemContentSubtitle
      1 -> RotatingTileViewHolder.bindingOf(holder).tileItemContentTitle
      2 -> RotatingTileViewHolder.bindingOf(holder).icon
      3 -> RotatingTileViewHolder.bindingOf(holder).skeletonContentTitle
      4 -> RotatingTileViewHolder.bindingOf(holder).skeletonIcon
      5 -> RotatingTileViewHolder.bindingOf(holder).skeletonSubtitle
      6 -> RotatingTileViewHolder.bindingOf(holder).skeletonTitle
      7 -> RotatingTileViewHolder.bindingOf(holder).tileItemIcon
      8 -> RotatingTileViewHolder.bindingOf(holder).cutCornerView
      else -> RotatingTileViewHolder.bindingOf(holder).tileItemTitle as AppCompatTextView
    }

    }

}
