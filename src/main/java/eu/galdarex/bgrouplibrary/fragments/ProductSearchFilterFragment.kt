/*
 * Builds an expandable list of a search page's facets, keeping at most one group open, and turns a
 * tapped facet value into a new product search. onCreateView reads the serialized
 * ProductSearchPage from the arguments, passes it to a FacetListAdapter and attaches the adapter
 * before opening the selected facet's group. Group clicks keep the adapter's selectedFacetName in
 * step with the open group. Child clicks call createAndExecuteProductSearchFacetRequest with the
 * value's query URL, which stores it in mFilterQuery. The close button's label shows whether any
 * non-category facet is selected, and a tap closes the SearchActivity drawer.
 */
package eu.galdarex.bgrouplibrary.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.FrameLayout
import app.binding.ToggleCutCornerBinding
import app.common.FragmentErrorReceiver
import app.common.MainApplication
import app.dispatch.MultiHandler
import app.scope.MultiDelegate
import app.ui3.FacetListAdapter
import app.ui3.OnFacetClickListener
import app.ui3.ResponseCallback
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetGroup
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.TextViewToggle
import app.request.PasswordRequestListener
import app.text.TextChecks

open class ProductSearchFilterFragment : MasterFragment() {
    lateinit var expandableFilterAdapter: FacetListAdapter
    var productSearchPage: ProductSearchPage? = null
    var mFilterQuery = ""

    lateinit var expandableListView: ExpandableListView
    var layoutToShowProgressIndicator: FrameLayout? = null
    open var closeButton: TextViewToggle? = null

    override fun getEnterAnimation(): Int {
        return eu.galdarex.bgrouplibrary.R.anim.activity_push_in
    }

    override fun getExitAnimation(): Int {
        return eu.galdarex.bgrouplibrary.R.anim.activity_pop_out
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout root is inflated without a parent and bound through ToggleCutCornerBinding,
        // which supplies the list, progress layout and close button.
        val rootView: CutCornerView = inflater.inflate(R.layout.fragment_product_search_filter, null, false) as CutCornerView
        val viewBinding = ToggleCutCornerBinding.bind(rootView)
        setViewBinding(viewBinding)
        expandableListView = viewBinding.expandableListView
        layoutToShowProgressIndicator = viewBinding.layoutToShowProgressIndicator
        closeButton = viewBinding.closeButton

        val arguments = arguments
        productSearchPage =
            if (arguments != null) {
                if (Build.VERSION.SDK_INT >= 33) {
                    arguments.getSerializable("PRODUCT_SEARCH_PAGE", ProductSearchPage::class.java)
                } else {
                    arguments.getSerializable("PRODUCT_SEARCH_PAGE") as? ProductSearchPage
                }
            } else null

        expandableFilterAdapter = FacetListAdapter(requireContext(), expandableListView, onFacetClickListener)
        // The PRODUCT_SEARCH_PAGE argument is required here: if the arguments are missing or hold
        // another type, the page is null and this call throws.
        expandableFilterAdapter.updatePage(productSearchPage!!)
        expandableListView.setAdapter(expandableFilterAdapter)

        // The adapter must hold the page and be attached to the list before the selected facet's
        // group can be expanded.
        expandableFilterAdapter.expandSelectedFacet(expandableListView)

        // Expanding one group collapses every other index, so with group 0 open a tap on group 2
        // expands 2, collapses 0, 1 and 3, and sets selectedFacetName to the name of facet 2.
        // Collapsing the open group clears the name. Returning true marks the click as handled.
        expandableListView.setOnGroupClickListener { parent, v, groupPosition, id ->
            if (expandableListView.isGroupExpanded(groupPosition)) {
                expandableListView.collapseGroup(groupPosition)
                expandableFilterAdapter.selectedFacetName = null
            } else {
                expandableListView.expandGroup(groupPosition, true)
                for (i in expandableFilterAdapter.facets.indices) {
                    if (i != groupPosition)
                        expandableListView.collapseGroup(i)
                }
                expandableFilterAdapter.selectedFacetName =
                    (expandableFilterAdapter.facets[groupPosition] as Facet).name
            }
            true
        }

        // Every child is assumed to be a FacetValue with a non-null query; its URL starts a
        // request with "1" as the results-count query, followed by a tracking event with the
        // value's name.
        expandableListView.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            val value = parent.expandableListAdapter.getChild(groupPosition, childPosition) as FacetValue
            createAndExecuteProductSearchFacetRequest(value.query.url, "1")

            FirebaseTracking.trackEventFromResources(this.context,
                R.string.ga_event_name_filter_facet,
                R.string.ga_event_category_search_filter,
                R.string.ga_event_action_filter_facet,
                value.name)
            true
        }

        updateCloseButton(productSearchPage)

        closeButton?.setOnClickListener { closeSearchActivity(this, it) }

        return rootView
    }

    /**
     * A null page or a page with only category facets leaves filterSelected false, which restores
     * the stored text when a button exists. Any selected non-category facet switches to
     * toggleLabel, and that branch needs closeButton to be non-null.
     */
    fun updateCloseButton(productSearchPage: ProductSearchPage?) {
        // Change the text on close drawer button to show it is a toggle button
        val facetList = productSearchPage?.facets
        // remove category facets if any to find only non category facets
        val nonCategoryFacet = removeCategoryFacets(facetList)
        // find if one of the filter facet is selected
        var filterSelected = false
        for (facet in nonCategoryFacet) {
            if (facet.isSelected) {
                filterSelected = true
                break
            }
        }
        if (filterSelected) {
            closeButton!!.setTextByKey(closeButton!!.toggleLabel)
        } else {
            if (closeButton != null) {
                closeButton!!.showStoredText()
            }
        }
    }

    /**
     * Returns the first group whose groupName equals the given name; a null list, or a null or
     * blank name, gives null.
     */
    fun getFacetGroup(facetList: List<FacetGroup>?, groupNameToFind: String?): FacetGroup? {
        var requiredFacetGroup: FacetGroup? = null
        if (facetList != null) {
            for (facetGroup in facetList) {
                if (groupNameToFind != null && !TextChecks.isBlank(groupNameToFind)) {
                    if (groupNameToFind == facetGroup.groupName) {
                        requiredFacetGroup = facetGroup
                        break
                    }
                }
            }
        }
        return requiredFacetGroup
    }

    fun createAndExecuteProductSearchFacetRequest(urlQuery: String, resultsCountQuery: String?): String {
        // The same URL gives the same identifier, e.g. "/f/red" makes
        // "REQUEST_PRODUCT_SEARCH_QUERY_/f/red", which is also returned to the caller.
        val responseIdentifier = "REQUEST_PRODUCT_SEARCH_QUERY_$urlQuery"
        mFilterQuery = urlQuery
        MainApplication.restClient!!.searchProductPage(saferFacetResponseReceiver, responseIdentifier, urlQuery, onRequestListener, resultsCountQuery)

        return responseIdentifier
    }

    private val saferFacetResponseReceiver: FragmentErrorReceiver =
        ResponseCallback(this, 5)

    private val onRequestListener: PasswordRequestListener =
        MultiHandler(this, 26)

    private val onFacetClickListener: OnFacetClickListener = MultiDelegate(this, 25)

    companion object {
        fun closeSearchActivity(fragment: ProductSearchFilterFragment, view: View) {
            // closes the drawer
            val activity = fragment.activity
            // Only a SearchActivity host has its drawer closed; any other host is left unchanged.
            if (activity != null && activity is SearchActivity) {
                activity.drawerLayout.closeDrawers()
            }
        }

        // the facets that are not category facets; empty when there are none
        fun removeCategoryFacets(facets: List<Facet>?): List<Facet> {
            // Facet order is kept; a null list gives an empty list, so callers can iterate without
            // a null check.
            return facets?.filterNot { it.isCategory } ?: emptyList()
        }
    }
}
