package app.ui3

import android.view.View
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.ConstructionItemView

/**
 * Lookups run once on construction; a missing id throws, and a wrongly typed view fails the cast.
 */
class ConstructionViewHolder(view: View) {
    val itemOne : ConstructionItemView = view.findViewById(R.id.i1)
    val itemTwo : ConstructionItemView = view.findViewById(R.id.i2)
    val itemThree : ConstructionItemView = view.findViewById(R.id.i3)
    val itemFour : ConstructionItemView = view.findViewById(R.id.i4)
    val itemFive : ConstructionItemView = view.findViewById(R.id.i5)
    val itemSix : ConstructionItemView = view.findViewById(R.id.i6)
}
