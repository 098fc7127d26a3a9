/*
 * Looks up six ConstructionItemView children of one inflated view once, when the holder is built,
 * so callers reach them without repeated searches.
 */
package app.ui3

import android.view.View
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.views.ConstructionItemView

class ConstructionViewHolder(view: View) {
    /**
     * If the view lacks any of these ids, construction fails, because findViewById then returns
     * null and each field is declared non-null.
     */
    val itemOne : ConstructionItemView = view.findViewById(R.id.item_one)
    val itemTwo : ConstructionItemView = view.findViewById(R.id.item_two)
    val itemThree : ConstructionItemView = view.findViewById(R.id.item_three)
    val itemFour : ConstructionItemView = view.findViewById(R.id.item_four)
    val itemFive : ConstructionItemView = view.findViewById(R.id.item_five)
    val itemSix : ConstructionItemView = view.findViewById(R.id.item_six)
}
