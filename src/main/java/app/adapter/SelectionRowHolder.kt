/*
 * Holds one selection row of three option groups, each with an icon and a label, plus extra, sub
 * and footer groups. bindOptions reads an ArticleGroupItem's per-option states and gives each
 * option group a ClickDispatcher listener, enabling the group only when its state is true. The
 * three apply methods tint a fill group, a text, an icon and a border group from three color
 * resources, and callers pick which look each option gets.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import recycler.BaseViewHolder
import app.subscription.ClickDispatcher
import app.util2.AppUtils
import app.view.util.setBackgroundTintRes
import eu.galdarex.bgrouplibrary.R

class SelectionRowHolder(view: View) : BaseViewHolder(view) {
    // Option TWO views
    val optionTwoGroup by lazy { view.findViewById<ViewGroup>(R.id.optionTwoGroup) }
    /**
     * Like every view property here, the view is found by id on first read, and lazy reuses it
     * after that.
     */
    val iconTwo by lazy { view.findViewById<AppCompatImageView>(R.id.iconTwo) }
    val labelTwo by lazy { view.findViewById<AppCompatTextView>(R.id.labelTwo) }

    // Option ONE views
    val optionOneGroup by lazy { view.findViewById<ViewGroup>(R.id.optionOneGroup) }
    val iconOne by lazy { view.findViewById<AppCompatImageView>(R.id.iconOne) }
    val labelOne by lazy { view.findViewById<AppCompatTextView>(R.id.labelOne) }

    // Option THREE views
    val optionThreeGroup by lazy { view.findViewById<ViewGroup>(R.id.optionThreeGroup) }
    val iconThree by lazy { view.findViewById<AppCompatImageView>(R.id.iconThree) }
    val labelThree by lazy { view.findViewById<AppCompatTextView>(R.id.labelThree) }


    val extraGroup by lazy { view.findViewById<ViewGroup>(R.id.extraGroup) }
    val subGroup by lazy { view.findViewById<ViewGroup>(R.id.subGroup) }
    val footerGroup by lazy { view.findViewById<ViewGroup>(R.id.footerGroup) }

    // Color resource ids
    val colorNormal = R.color.selection_row_normal
    /**
     * These fields hold resource ids, not color ints. setBackgroundTintRes takes them as they are,
     * but text colors must first be resolved through AppUtils.getColorInt with the view's context.
     */
    val colorSelected = R.color.selection_row_selected
    val colorHighlight = R.color.toolbar_user_background

    fun bindOptions(item: ArticleGroupItem) {
        val optOne = optionOneGroup
        val optTwo = optionTwoGroup
        val optThree = optionThreeGroup

        // A null states map counts as empty and a missing key counts as false, so for example
        // states {ONE=true} leaves TWO and THREE disabled.
        val bindingStates = item.states ?: emptyMap()
        val state1 = bindingStates[OptionKey.ONE] ?: false
        setButtonStyle(item, optOne, OptionKey.ONE, state1)

        val state2 = bindingStates[OptionKey.TWO] ?: false
        setButtonStyle(item, optTwo, OptionKey.TWO, state2)

        val state3 = bindingStates[OptionKey.THREE] ?: false
        setButtonStyle(item, optThree, OptionKey.THREE, state3)
    }

    private fun setButtonStyle(
        item: ArticleGroupItem,
        group: ViewGroup,
        key: OptionKey,
        state: Boolean
    ) {
        // 19 selects the option-click case of ClickDispatcher
        group.setOnClickListener(ClickDispatcher(19, item, key))

        // The listener is set whatever the state. A false state clears both clickable and enabled,
        // so the group ignores taps until it is bound again with true.
        group.isClickable = state
        group.isEnabled = state
    }

    /**
     * The reverse of applyStyle's selected look: fill and border take the highlight color, while
     * text and icon take the selected color.
     */
    fun applyHighlight(
        fillGroup: ViewGroup,
        text: AppCompatTextView,
        icon: AppCompatImageView,
        borderGroup: ViewGroup
    ) {
        fillGroup.setBackgroundTintRes(colorHighlight)

        text.setTextColor(AppUtils.getColorInt(colorSelected, text.context))
        icon.setBackgroundTintRes(colorSelected)
        borderGroup.setBackgroundTintRes(colorHighlight)
    }


    fun applyStyle(
        fillGroup: ViewGroup,
        text: AppCompatTextView,
        icon: AppCompatImageView,
        borderGroup: ViewGroup,
        selected: Boolean
    ) {
        // Both branches tint the fill with the selected color. Only text, icon and border differ:
        // they take the highlight color when selected and the normal color otherwise.
        if (selected) {
            // SELECTED STATE
            fillGroup.setBackgroundTintRes(colorSelected)

            val solidColor = colorHighlight
            text.setTextColor(AppUtils.getColorInt(solidColor, text.context))
            icon.setBackgroundTintRes(solidColor)

            borderGroup.setBackgroundTintRes(colorHighlight)

        } else {
            // UNSELECTED
            fillGroup.setBackgroundTintRes(colorSelected)

            val solidColor = colorNormal
            text.setTextColor(AppUtils.getColorInt(solidColor, text.context))
            icon.setBackgroundTintRes(solidColor)

            borderGroup.setBackgroundTintRes(solidColor)
        }
    }

    /**
     * Gives the same tints as applyStyle with selected set to false: the fill in the selected
     * color, and text, icon and border in the normal color.
     */
    fun applyNormal(
        group: ViewGroup,
        text: AppCompatTextView,
        icon: AppCompatImageView,
        border: ViewGroup
    ) {
        val textColor = colorNormal
        val borderColor = colorSelected

        group.setBackgroundTintRes(borderColor)
        text.setTextColor(AppUtils.getColorInt(textColor, text.context))
        icon.setBackgroundTintRes(textColor)
        border.setBackgroundTintRes(colorNormal)
    }

}
