/*
 * Maps an index to one of a TileViewHolder's icon views or skeletons, read from a fresh binding
 * each time it runs. Indexes 0 to 2 give icons, 3 and 4 give skeletons, and any other index,
 * including 5, gives skeletonIcon3.
 */
package app.addresses.adapter

import androidx.appcompat.widget.AppCompatImageView
import kotlin.jvm.internal.Lambda

internal class TileViewLookup(
    @JvmField val holder: TileViewHolder,
    @JvmField val viewIndex: Int
) : Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {

    return when (viewIndex) {
      0 -> holder.getBinding().tileItemIcon1
      1 -> holder.getBinding().tileItemIcon2
      2 -> holder.getBinding().tileItemIcon3 as AppCompatImageView
      3 -> holder.getBinding().skeletonIcon1
      4 -> holder.getBinding().skeletonIcon2
      else -> holder.getBinding().skeletonIcon3
    }

    }
}
