package app.adapter

import android.text.TextUtils
import app.list.ListItem

/**
 * This class is used to set the article grouping item in the list
 *
 * @property holder, option key of the group
 * @property states, states of the group's entries
 * @property adapter, instance of multitype adapter for callback
 * @property callbacks, dispatcher for results
 */
class ArticleGroupItem(val holder: OptionKey?, val states:
Map<OptionKey, Boolean>?, val adapter: MultiTypeAdapter, val callbacks: (OptionKey) -> Unit) : ListItem("5a") {
    override fun isSameItem(other: ListItem?): Boolean {
        // The id is always "5a", so the id check holds between any two group items. holder is
        // compared by identity, while states is compared by content.
        return other is ArticleGroupItem
                && TextUtils.equals(id, other.id)
                && holder === other.holder
                && states == other.states
    }
}
