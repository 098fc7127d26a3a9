/*
 * Backs a suggestion list in which each row shows a suggestion's thumbnail and title. A Glide
 * RequestManager is obtained once per adapter at construction and reused by every getView call to
 * load thumbnails. Rows are recycled through a SuggestionViewHolder kept in the view tag, and
 * filtering is handed to AdapterFilter.
 */
package app.addresses.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.ListAdapter
import app.image2.RetrieverProvider
import app.ui3.AdapterFilter
import app.view.util.ViewHelpers
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestManagerRetriever
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.search.suggestions.Suggestion
import eu.galdarex.bgrouplibrary.fragments.QuickArticleAddFragment

class SuggestionAdapter : ArrayAdapter<SuggestionItem>, ListAdapter {
    @JvmField
    val items = ArrayList<SuggestionItem?>()
    @JvmField
    val requestManager: RequestManager

    /**
     * Takes its context from the fragment, so the fragment must be attached or requireContext
     * throws; the request manager is fetched for that same context.
     */
    constructor(fragment: QuickArticleAddFragment) : super(fragment.requireContext(), 0) {
        val retrieverLazy = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
        val context = fragment.requireContext()
        this.requestManager = (retrieverLazy.value as RequestManagerRetriever).get(context)
    }

    constructor(activity: androidx.fragment.app.FragmentActivity) : super(activity, 0) {
        val retrieverLazy = ViewHelpers.createUnsafeLazy(RetrieverProvider.instance)
        this.requestManager = (retrieverLazy.value as RequestManagerRetriever).get(activity as Context)
    }

    override fun getFilter(): Filter {
        // Builds a new AdapterFilter on every call, passing 1 as its second argument.
        return AdapterFilter(this, 1)
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup?): View {
        var viewv = view

        if (viewv == null) {
            // Reached only for a fresh row, so parent must then be non-null; attachToRoot is false
            // because the list attaches the returned row itself.
            val inflater = LayoutInflater.from(parent!!.context).inflate(R.layout.view_quick_add_suggestion_item, parent, false)
            viewv = inflater
            val holder = SuggestionViewHolder(viewv)
            viewv.setTag(holder)
        }

        val item = getItem(position)
        // When either the item or the holder is null, binding is skipped and the row keeps
        // whatever content it already had.
        val holder2 = viewv.tag as SuggestionViewHolder?
        if (item != null && holder2 != null) {
            val theSuggestion: Suggestion = item.suggestion
            val image3 = theSuggestion.url
            holder2.thumbnail.loadUrl(requestManager, image3)
            holder2.labelView.text = theSuggestion.title
        }
        return viewv
    }
}
