package app.ui3

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import app.common.ViewUtils
import androidx.core.content.ContextCompat as ColorUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue
import recycler.BaseViewHolder

class FacetValueAdapter(context: Context?, onAdapterItemClickListener: ItemListener, val onClickListener: View.OnClickListener) :
        ItemAdapter(context, onAdapterItemClickListener) {

        override fun onBindViewHolder(holder: BaseViewHolder?, position: Int) {
            val baseViewHolder = holder as FacetViewHolder
            val facetValue = getItem(position) as FacetValue?
            val isLastSelectedFacetValue = isLastSelected(facetValue) //  mark the last selected activated filter which can be removed (facet removal is always last selected)
            var marginLeft = 0
            // Margins add up along the list. Each item takes the previous item's stored margin,
            // plus dpToPx(16) when that previous item is selected. With two selected items before
            // it, the third gets 2 × dpToPx(16). Position 0 always uses 0, and the stored value
            // exists only once the previous item has been bound.
            if (position - 1 >= 0) {
                //when previous item is selected, add 16dp extra margin to simulate flow layout (otherwise just use previous margin)
                val previousItem = getItem(position - 1) as FacetValue?
                val currentItem = getItem(position) as FacetValue?
                if (previousItem!!.selected) {
                    currentItem!!.setMarginLeft(previousItem.getMarginLeft() + ViewUtils.dpToPx(context, 16f).toInt())
                    marginLeft = previousItem.getMarginLeft() + ViewUtils.dpToPx(context, 16f).toInt()
                } else {
                    currentItem!!.setMarginLeft(previousItem.getMarginLeft())
                    marginLeft = previousItem.getMarginLeft()
                }
            }

            val name: String? = facetValue?.getName()
            baseViewHolder.nameView.text = name
            baseViewHolder.nameView.setTypeface(null, if (isLastSelectedFacetValue) Typeface.BOLD else Typeface.NORMAL)
            baseViewHolder.nameView.setTextColor(
                ColorUtils.getColor(
                    context,
                    if (isLastSelectedFacetValue) R.color.primary_reply_color else R.color.text_field_hint_color
                )
            )
            (baseViewHolder.nameView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = marginLeft


            val formattedFacetCount = if ((facetValue?.getCount() ?: 0L) > 0) Html.fromHtml(
                "<nobr>" +
                        "("
                        + (facetValue?.getCount() ?: null) +
                        ")</nobr>", Html.FROM_HTML_MODE_LEGACY
            ) else ""
            baseViewHolder.countView.setText(formattedFacetCount)
            // INVISIBLE keeps the button's space, so the name does not shift. GONE on the
            // indicator removes its space.
            baseViewHolder.clearButton.visibility = if (isLastSelectedFacetValue) View.VISIBLE else View.INVISIBLE
            baseViewHolder.selectedIndicator.visibility = if (facetValue?.selected == true) View.VISIBLE else View.GONE
            (baseViewHolder.selectedIndicator.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = marginLeft
            if (!isLastSelectedFacetValue) {
                // when did not select, add left margin to equal left margin of nameView with clearButton, will disappear when select (clearButton becomes visible)
                baseViewHolder.nameView.setPadding(ViewUtils.dpToPx(context, 8f).toInt(), 0, 0, 0)
            } else {
                baseViewHolder.nameView.setPadding(0, 0, 0, 0)
            }

            // This is the text that stays: the plain count, or empty when the value is null or its
            // count is zero or less.
            baseViewHolder.countView.setText(
                if (facetValue != null && facetValue.getCount() > 0) facetValue.getCount()
                    .toString() else ""
            )
        }

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder {
            val view: View = LayoutInflater.from(context).inflate(R.layout.item_facet_view_card, null)
            return FacetViewHolder(view, onClickListener)
        }

        /**
         * helper to check if the item is the last selected item in adapter set
         */
        fun isLastSelected(value: FacetValue?): Boolean {
            // Scans from the end and stops at the first selected item. The result is true only
            // when value is that same instance. It is false when nothing is selected, and null
            // items are skipped.
            var isLastSelectedFacetValue = false
            for (i in itemCount - 1 downTo 0) {
                if (getItem(i) != null) {
                    if ((getItem(i) as FacetValue).selected) {
                        isLastSelectedFacetValue = value === getItem(i)
                        break
                    }
                }
            }
            return isLastSelectedFacetValue
        }
    }
