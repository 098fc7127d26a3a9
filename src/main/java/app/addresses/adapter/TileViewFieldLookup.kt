package app.addresses.adapter

import androidx.appcompat.widget.AppCompatTextView
import kotlin.jvm.internal.Lambda

internal class TileViewFieldLookup(
    @JvmField val holder: TileViewHolder2,
    @JvmField val viewIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {

     override fun invoke(): Any? {

    // Indices 0–8 pick a binding field; every other value, negatives included, returns
    // tileItemTitle. The result is Any?, so callers must cast it.
    return when (viewIndex) {
      0 -> TileViewHolder2.bindingOf(holder).tileItemContentSubtitle
      1 -> TileViewHolder2.bindingOf(holder).tileItemContentTitle
      2 -> TileViewHolder2.bindingOf(holder).icon
      3 -> TileViewHolder2.bindingOf(holder).skeletonContentTitle
      4 -> TileViewHolder2.bindingOf(holder).skeletonIcon
      5 -> TileViewHolder2.bindingOf(holder).skeletonSubtitle
      6 -> TileViewHolder2.bindingOf(holder).skeletonTitle
      7 -> TileViewHolder2.bindingOf(holder).tileItemIcon
      8 -> TileViewHolder2.bindingOf(holder).cutCornerView
      else -> TileViewHolder2.bindingOf(holder).tileItemTitle as AppCompatTextView
    }

    }

}
