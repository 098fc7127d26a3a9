/*
 * Shows the values of a search page's category facet as a linear list in a drawer, and turns a
 * chosen value into a new product search. The ProductSearchPage arrives serialized in the fragment
 * arguments; onCreateView finds the category facet with findCategoryFacet, loads its values into
 * the list and sets the close button's label. A tap on a row's decline control goes through
 * declineButton to onSelectionChanged, which calls createAndExecuteProductSearchFacetRequest with
 * the value's query URL and records a tracking event. mFilterURL holds the URL of the most recent
 * request.
 */
package eu.galdarex.bgrouplibrary.fragments

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.addresses.adapter.ItemListener
import app.common.FragmentErrorReceiver
import app.common.MainApplication
import app.dispatch.MultiHandler
import app.ui3.ActionDispatcher
import app.ui3.FacetValueAdapter
import app.ui3.LayoutManagerType
import app.ui3.ResponseCallback
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.search.facetdata.Facet
import eu.galdarex.bgrouplibrary.data.search.facetdata.FacetValue
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.views.TextViewToggle
import app.request.PasswordRequestListener

open class ProductSearchCategoryFragment :
    RecyclerViewFragment<FacetValueAdapter, FacetValue>() {
    var layoutToShowProgressIndicator: FrameLayout? = null
    private lateinit var closeButton: TextViewToggle
    var mFilterURL = ""

    override fun createAdapter(): FacetValueAdapter {
        return FacetValueAdapter(context, onAdapterItemClickListener, declineButton)
    }

    override fun getLayoutResourceId(): Int {
        return R.layout.fragment_product_search_category
    }

    override fun getEnterAnimation(): Int {
        return eu.galdarex.bgrouplibrary.R.anim.activity_pop_in
    }

    override fun getExitAnimation(): Int {
        return eu.galdarex.bgrouplibrary.R.anim.activity_push_out
    }

    override fun getLayoutManagerType(): LayoutManagerType {
        return LayoutManagerType.LINEAR_LAYOUT_MANAGER
    }

    override fun onCreateView(view: View, savedInstanceState: Bundle?) {
        layoutToShowProgressIndicator =
            view.findViewById<View>(R.id.layoutToShowProgressIndicator) as FrameLayout?
        closeButton = view.findViewById<View>(R.id.closeButton) as TextViewToggle
        val arguments = arguments
        val productSearchPage: ProductSearchPage?
        if (arguments != null) {
            // On API 33 and above the typed getSerializable is used; older versions read the
            // untyped value and keep it only if it is a ProductSearchPage, so a missing or wrongly
            // typed argument gives null.
            productSearchPage = if (Build.VERSION.SDK_INT >= 33) {
                arguments.getSerializable("PRODUCT_SEARCH_PAGE", ProductSearchPage::class.java)
            } else {
                val bundle =
                    arguments.getSerializable("PRODUCT_SEARCH_PAGE")
                if (bundle is ProductSearchPage) {
                    bundle
                } else {
                    null
                }
            }
        } else {
            productSearchPage = null
        }
        // Without a page the list is not filled and the close button keeps its current text, but
        // the click handler below is still attached.
        if (productSearchPage != null) {
            val facetList: List<Facet> =
                productSearchPage.facets
            setFacets(facetList)
            updateCloseButton(productSearchPage)
        }
        // The cast is reached only when the host activity is a SearchActivity, so other hosts
        // ignore the tap.
        closeButton.setOnClickListener { // closes the drawer
            if (activity != null && activity is SearchActivity) {
                (activity as SearchActivity).drawerLayout.closeDrawers()
            }
        }
    }

    private fun createAndExecuteProductSearchFacetRequest(
        url: String,
        resultsCountQuery: String?
    ): String {
        // The identifier embeds the URL, so "/c/shoes" yields
        // "REQUEST_PRODUCT_SEARCH_QUERY_/c/shoes" and each URL gets its own key, which is also the
        // return value.
        val responseIdentifier = "REQUEST_PRODUCT_SEARCH_QUERY_$url"
        mFilterURL = url
        MainApplication.restClient!!.searchProductPage(
            saferFacetResponseReceiver,
            responseIdentifier,
            mFilterURL,
            onRequestListener,
            resultsCountQuery
        )
        return responseIdentifier
    }

    private val saferFacetResponseReceiver: FragmentErrorReceiver =
        ResponseCallback(this, 4)

    private val onRequestListener: PasswordRequestListener =
        MultiHandler(this, 25)

    private val onAdapterItemClickListener: ItemListener =
        ActionDispatcher(this, 4)

    /**
     * The clicked control sits inside a list row, so its parent is the row view whose adapter
     * position selects the FacetValue.
     */
    private val declineButton: View.OnClickListener =
        View.OnClickListener { v ->
            val list = recyclerView
            val view = v.parent as View
            val index = list.getChildAdapterPosition(view)
            // The value's left margin is reset to 0 before it is passed on, even when the search
            // request is then skipped.
            val item =
                adapter.getItem(index) as FacetValue?
            item?.marginLeft = 0
            onSelectionChanged(item)
        }

    /**
     * A list with no category facet leaves the current items in place.
     */
    fun setFacets(facets: List<Facet>) {
        val item = findCategoryFacet(facets)
        if (item != null) {
            setItems(item.values)
        }
    }

    fun updateCloseButton(productSearchPage: ProductSearchPage) {
        val facetList: List<Facet> =
            productSearchPage.facets
        // A selected category facet switches the label to toggleLabel; any other case, including
        // no category facet, restores the stored text.
        val categoryFacet = findCategoryFacet(facetList)
        // Change the text on close drawer button to show it is a toggle button
        if (categoryFacet != null && categoryFacet.isSelected) {
            closeButton.setTextByKey(closeButton.toggleLabel)
        } else {
            closeButton.showStoredText()
        }
    }

    /**
     * A request is sent only when the value, its query and the query URL are all non-null, with
     * "1" as the results-count query; the tracking event is sent in every case, with a null name
     * when facetValue is null.
     */
    fun onSelectionChanged(facetValue: FacetValue?) {
        if (facetValue != null && facetValue.query != null) {
            val queryResults = facetValue.query
            if (queryResults.url != null) {
                createAndExecuteProductSearchFacetRequest(queryResults.url, "1")
            }
        }

        FirebaseTracking.trackEventFromResources(this.context,
            R.string.ga_event_name_category_facet,
            R.string.ga_event_category_search_filter,
            R.string.ga_event_action_category_facet,
            facetValue?.name)
    }

    companion object {
        // the facet whose values are the selectable categories
        fun findCategoryFacet(facets: List<Facet>): Facet? {
            // The first category facet in list order wins; null when none is marked.
            return facets.firstOrNull { it.isCategory }
        }
    }
}
