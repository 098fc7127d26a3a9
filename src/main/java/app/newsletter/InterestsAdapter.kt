/*
 * Extends ListItemAdapter so that InterestItem rows show as a labelled checkbox, while every other
 * row falls back to the base adapter. getItemViewType tags InterestItem rows with view type 756.
 * onCreateViewHolder inflates the interest layout for that type, and onBindViewHolder fills that
 * layout from the item at the same position.
 */
package app.newsletter

import android.view.ViewGroup
import app.binding.CheckBoxFontBinding
import app.dispatch.ViewStringHelpers
import app.list.ListItemAdapter
import app.list.ListItem
import app.subscription.SubscriptionCheckedChangeListener
import recycler.BaseViewHolder
import eu.galdarex.bgrouplibrary.R

class InterestsAdapter : ListItemAdapter() {

    override fun getItemViewType(position: Int): Int {
        val item = items[position] as ListItem
        if (item is InterestItem) {
            // 756 must match the value checked in onCreateViewHolder; any other row keeps the base
            // adapter's type.
            return 756
        }
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 756) {
            val inflate = ViewStringHelpers.inflateView(parent, R.layout.item_newsletter_interest, parent, false, "inflate(...)")
            return InterestViewHolder(inflate)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder is InterestViewHolder) {
            val viewHolder: InterestViewHolder = holder
            // The cast holds because an InterestViewHolder is created only for view type 756,
            // which only InterestItem rows receive.
            val item: InterestItem = items[position] as InterestItem
            val binding = viewHolder.binding
            (binding.value as CheckBoxFontBinding).label.setText(item.interest.name)
            (binding.value as CheckBoxFontBinding).checkBox.setOnCheckedChangeListener(SubscriptionCheckedChangeListener(item, 5))
            (binding.value as CheckBoxFontBinding).checkBox.setChecked(item.checked)
            return
        }
        super.onBindViewHolder(holder, position)
    }

    /**
     * This adapter does nothing when a load fails.
     */
    override fun onLoadFailed(failure: String?) {
    }
}
