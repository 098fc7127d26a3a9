package cms

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.cms.ui.ArticleClickHolder
import app.cms.ui.CategoryClickHolder
import app.cms.ui.CmsComponentHolder
import app.cms.ui.CmsEmptyViewHolder
import app.cms.ui.CmsItem
import app.cms.ui.CmsTableComponentHolder
import app.cms.ui.ComponentClickListener
import app.cms.ui.MarkdownTextHolder
import app.cms.ui.SearchClickHolder
import app.list.ListItemAdapter
import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.data.cms.Type
import eu.galdarex.bgrouplibrary.fragments.CmsContentPageFragment
import recycler.BaseViewHolder
import util.StringUtils

/**
 * The rows of a CMS page: each component in a holder for its teaser type (product, category,
 * search phrase, text, table, the rest as content teasers), between the page's own dividers and
 * spacers. A video teaser plays on a tap only with the YouTube consent. teaserItems keeps the
 * WebViews that embedded teasers use.
 */
class CmsContentPageAdapter : ListItemAdapter() {
    var teaserItems: ArrayList<*>? = null
    private var youtubeConsent = false

    /**
     * Appends a row per component to the rows already in data (and a spacer after a table, as the
     * fragment puts one before it), then shows the list.
     */
    fun showComponents(list: List<CmsComponent>?, data: MutableList<ListItem>, consent: Boolean?, fragment: CmsContentPageFragment) {
        youtubeConsent = consent == true
        list?.forEachIndexed { index, component ->
            data.add(CmsItem(component))
            if (component.type() == Type.TABLE_TEASER) {
                fragment.integrateSpaceOrDividerForTables(list, index, data, false)
            }
        }
        enqueueList(data)
    }

    override fun getItemViewType(i: Int): Int {
        val item = items[i]
        return if (item is CmsItem) VIEW_TYPE_CMS + item.component.type().ordinal else super.getItemViewType(i)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType < VIEW_TYPE_CMS) return super.onCreateViewHolder(viewGroup, viewType)
        val row = LinearLayout(viewGroup.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return when (Type.values()[viewType - VIEW_TYPE_CMS]) {
            Type.PRODUCT_TEASER -> ArticleClickHolder(row)
            Type.CATEGORY_TEASER -> CategoryClickHolder(row)
            Type.SEARCH_PHRASE_TEASER -> SearchClickHolder(row)
            Type.TEXT_TEASER -> MarkdownTextHolder(row)
            Type.TABLE_TEASER -> CmsTableComponentHolder(row)
            Type.NO_TYPE_TEASER_FOUND -> CmsEmptyViewHolder(row)
            else -> CmsComponentHolder(row)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (holder !is CmsComponentHolder) {
            super.onBindViewHolder(holder, position)
            return
        }
        val item = items[position] as CmsItem
        (holder.itemView as ViewGroup).removeAllViews()
        holder.bindComponent(item)
        // A video plays on YouTube with consent, else from its media URL in the app's own player.
        if (item.component.type() == Type.VIDEO_TEASER) {
            val content = item.component.content
            holder.itemView.setOnClickListener(ComponentClickListener(youtubeConsent, holder, content, StringUtils.toSourceString(content?.videoUrl)))
        }
    }

    override fun onLoadFailed(s: String?) {}

    companion object {
        /** View types from here on are CMS rows, one per teaser type. */
        const val VIEW_TYPE_CMS = 1000
    }
}
