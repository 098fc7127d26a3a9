/*
 * Backs an expandable filter list where each group is a search facet and each child one of its
 * values. updatePage rebuilds the group list and a facet-to-values map from a search page, and the
 * get methods read both by position. Row views are reused through holders kept in each view's tag.
 */
package app.ui3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.core.content.ContextCompat as ColorUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.fragments.ProductSearchFilterFragment
import eu.galdarex.bgrouplibrary.views.TextViewFacetValue

class FacetListAdapter(val context: Context, private val listView: ExpandableListView,
                        val clickListener: OnFacetClickListener)
    : BaseExpandableListAdapter() {

    /**
     * Name of the facet to open in expandSelectedFacet; it is matched against Facet.name, so every
     * facet with that name is expanded.
     */
    var selectedFacetName: String? = null
    val facets = ArrayList<Facet>()
    /**
     * Child lists are keyed by the Facet itself, so lookups depend on Facet equality; equal facets
     * in one page share one entry, and the later one's values win.
     */
    private val valuesByFacet = HashMap<Facet, List<FacetValue>>()

    /**
     * Does nothing while selectedFacetName is null; otherwise it expands each matching group with
     * animation and collapses every other group.
     */
    fun expandSelectedFacet(list: ExpandableListView) {
        selectedFacetName?.let { facet ->
            for (i in facets.indices) {
                if (facets[i].name == facet)
                    list.expandGroup(i, true)
                else {
                    list.collapseGroup(i)
                    list.collapseGroup(i)
                }
            }
        }
    }

    /**
     * Clears the old data before refilling, so groups from an earlier page never linger; category
     * facets are dropped through ProductSearchFilterFragment.removeCategoryFacets.
     */
    fun updatePage(page: ProductSearchPage) {
        facets.clear()
        valuesByFacet.clear()

        ProductSearchFilterFragment.removeCategoryFacets(page.facets).forEach { facet ->
            facets.add(facet)
            valuesByFacet[facet] = facet.values
        }

        notifyDataSetChanged()
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return valuesByFacet[facets[groupPosition]]!![childPosition]
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list cannot track rows across
     * updatePage calls.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val facetValue = getChild(groupPosition, childPosition) as FacetValue
        val view: View
        val holder: FacetValueViewHolder

        // A new row is inflated without a parent and its holder is stored in the tag; a recycled
        // row reuses the holder found there.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_facetvalue, null)

            holder = FacetValueViewHolder().apply {
                valueView = view.findViewById(R.id.list_item_header_title)
                selectedIcon = view.findViewById(R.id.selected_indicator)
            }
            view.tag = holder
        }
        else {
            view = convertView
            holder = view.tag as FacetValueViewHolder
        }

        holder.valueView?.setFacetValue(facetValue)
        holder.selectedIcon?.visibility = if (facetValue.selected) View.VISIBLE else View.GONE
        return view
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return valuesByFacet[facets[groupPosition]]?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return facets[groupPosition]
    }

    override fun getGroupCount(): Int {
        return facets.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val facet = facets[groupPosition]
        val view: View
        val holder: FacetViewHolder

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listitem_facet, null)

            holder = FacetViewHolder().apply {
                nameView = view.findViewById(R.id.text_facet_name)
                selectedValuesView = view.findViewById(R.id.text_selected_values)
                iconView = view.findViewById(R.id.selected_indicator)
                dividerView = view.findViewById(R.id.divider)
            }
            view.tag = holder
        }
        else {
            view = convertView
            holder = view.tag as FacetViewHolder
        }

        holder.nameView?.text = facet.name
        // The selected values and deselect icon show only on a collapsed, selected facet, while
        // the divider shows only on an expanded one.
        holder.selectedValuesView?.text = if (!isExpanded && facet.isSelected) facet.selectedValues else null
        holder.selectedValuesView?.visibility = if (!isExpanded && facet.isSelected) View.VISIBLE else View.GONE
        holder.iconView?.visibility = if (!isExpanded && facet.isSelected) View.VISIBLE else View.GONE
        // A fresh listener is set on every bind, so a recycled row deselects the facet it now
        // shows.
        holder.iconView?.setOnClickListener({ clickListener.onFacetDeselected(facet) })

        // Selected facets are green; an unselected one is blue_arrow when any other group is
        // expanded, else blue_primary. Example: with only group 2 open, unselected group 0 is
        // blue_arrow, and unselected group 2 itself is blue_primary.
        val textColor = if (!facet.isSelected) {
            val expanded = (0 until facets.size)
                    .any { it != groupPosition && listView.isGroupExpanded(it) }
            if (expanded) R.color.blue_arrow else R.color.blue_primary
        }
        else
            R.color.green_primary

        holder.nameView?.setTextColor(ColorUtils.getColor(context, textColor))
        holder.dividerView?.visibility = if (isExpanded) View.VISIBLE else View.GONE

        return view
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /** The views of a facet row, kept in the row's tag. */
    class FacetViewHolder {
        var nameView: TextView? = null
        var selectedValuesView: TextView? = null
        var iconView: View? = null
        var dividerView: View? = null
    }

    /** The views of a facet value row, kept in the row's tag. */
    class FacetValueViewHolder {
        var valueView: TextViewFacetValue? = null
        var selectedIcon: View? = null
    }
}
