/*
 * Shows a product list for the current user's organisation unit in a RecyclerView, with a progress
 * overlay and an empty-state text. When the user changes, the unit uid becomes the view model's
 * query and selectedType is rebuilt from the filter LiveData. triggerLoading then observes
 * selectedType and calls load, which sends an organisation request and a products request through
 * the shared REST client. requestObserver handles the products result: it hides progress, clears
 * isLoading and offers a retry dialog on failure. fillList turns summaries into adapter items and
 * replaces the adapter contents only when they changed; setViewModel must run before any loading,
 * and progressView exists only after onCreateView.
 */
package eu.galdarex.bgrouplibrary.fragments.chemical

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hybris.mobile.lib.http.error.ErrorList

import app.chemical.adapter.ChemicalDatabaseAdapter
import app.chemical.adapter.ProductItem
import app.binding.FrameContainerBinding
import app.binding.RelativeLayoutBinding
import app.callbacks.MultiHandlerLambda
import app.chemical.ProductListCallback
import app.common.DialogResult
import app.image2.RetrieverProvider
import app.list.EmptyTextItem
import app.list.ListItem
import app.ui3.FunctionObserver
import urls.UrlBuilder
import app.common.MainApplication
import app.view.util.ViewHelpers
import app.util.AppUtils
import chemical.viewmodel.FilterViewModel

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity
import eu.galdarex.bgrouplibrary.data.chemical.OrganisationTree
import eu.galdarex.bgrouplibrary.data.chemical.ProductList
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.data.db.chemical.Summary
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.ProductDataReceiver
import eu.galdarex.bgrouplibrary.repository.UserDataRepository
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams

open class SingleProductListFragment : UserAwareFragment() {

    /**
     * Set only through setViewModel; load, triggerLoading, onUserChanged and fillList all read it,
     * so calling any of them earlier throws for an uninitialized lateinit property.
     */
    internal lateinit var viewModel: FilterViewModel
    val adapter = ChemicalDatabaseAdapter()
    private var list: List<Summary> = ArrayList()
    /**
     * True from the start of load until requestObserver receives a products result; fillList adds
     * the empty-state text only while this is false, so no "no products" message appears during a
     * running request.
     */
    internal var isLoading: Boolean = false
    /**
     * Any result ends the loading state; when the state is not completed, an error dialog is
     * shown, and choosing retry runs load again, which sends both requests anew.
     */
    val requestObserver: Observer<DataResult<*>> = Observer { result ->
        hideProgressIndicator()
        isLoading = false
        val state = result.state
        if (!state.completed) {
            showErrorDialog(state.error) { action: DialogResult ->
                when (action) {
                    DialogResult.RETRY -> load()
                    else -> Unit
                }
            }
        }
    }
    /**
     * Whether the data is loaded as soon as the activity has been created.
     */
    open val initialLoad: Boolean = true
    /**
     * Taken from the hosting activity in onActivityCreated; the cast throws if the fragment is
     * hosted by any other activity type.
     */
    private lateinit var parent: ChemicalListActivity
    /**
     * The LiveData that triggerLoading last observed, kept so its observers can be removed before
     * a new one is attached and repeated loads do not stack observers.
     */
    private var observedProducts: LiveData<*>? = null


    /**
     * Requires MainApplication.restClient to be non-null, or the !! throws. Each request gets its
     * own MutableLiveData and a ProductDataReceiver bound to the view model's repository and
     * query.
     */
    open fun load() {
        isLoading = true
        showProgressIndicator()

        val id = viewModel.query
        val repository = viewModel.repository
        val apiClient = MainApplication.restClient!!
        val organisationTree = MutableLiveData<DataResult<*>>()
        val organisationReceiver = ProductDataReceiver(organisationTree, repository, id, 1)
        // The organisation URL takes no query argument, unlike the products URL below.
        val organisationUrl = UrlBuilder.buildUrl(apiClient.context, apiClient.localeSettings, R.string.path_chemical_organisation)
        apiClient.sendRequest(
            organisationReceiver,
            RequestParams(15, OrganisationTree::class.java, ErrorList::class.java),
            false, null, organisationUrl, null, null, "GET", null, null
        )

        val productsId = viewModel.query
        val data = MutableLiveData<DataResult<*>>()
        val productsReceiver = ProductDataReceiver(data, repository, productsId, 0)
        val productsUrl = UrlBuilder.buildUrl(apiClient.context, apiClient.localeSettings, R.string.path_chemical_products, productsId)
        apiClient.sendRequest(
            productsReceiver,
            RequestParams(15, ProductList::class.java, ErrorList::class.java),
            false, null, productsUrl, null, null, "GET", null, null
        )
        // Bound to the view lifecycle, so delivery stops once the view is destroyed and load needs
        // a created view.
        data.observe(this.viewLifecycleOwner, requestObserver)
    }

    private lateinit var progressView : View

    /**
     * The adapter gets the activity before any loading; with initialLoad false, loading starts
     * only through reload or onUserChanged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parent = (activity as ChemicalListActivity)
        adapter.activity = parent
        if (initialLoad)
            triggerLoading()
    }

    /**
     * missingId tracks the view currently looked up, so the exception names whichever one is
     * absent. The root must be a RelativeLayout and the progress view a FrameLayout, or the casts
     * throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_chemical_list, container, false)
        var missingId = R.id.chemical_list
        val list = AppUtils.findViewByIdRecursive(view, R.id.chemical_list) as RecyclerView?
        if (list != null) {
            missingId = R.id.progress_view
            val progress = AppUtils.findViewByIdRecursive(view, R.id.progress_view)
            if (progress != null) {
                val progressLayout = progress as FrameLayout
                val root = view as RelativeLayout
                val binding = RelativeLayoutBinding(
                    root,
                    list,
                    FrameContainerBinding(progressLayout, 5)
                )
                setViewBinding(binding)

                list.layoutManager = LinearLayoutManager(context)
                ViewHelpers.applyWindowInsets(list)
                list.adapter = adapter
                adapter.itemHandler = MultiHandlerLambda(16, this, list)
                adapter.eventSink = ProductListCallback(this, 0)
                val retriever = lazy(RetrieverProvider.instance)
                // requireContext throws if the fragment is not attached at this point.
                adapter.glide = retriever.value.get(requireContext())

                // Stored before returning so that showProgressIndicator and hideProgressIndicator,
                // which run later, can find it.
                this.progressView = progressLayout
                return root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }



    override fun onUserChanged() {
        super.onUserChanged()
        val user = getUser()
        // Without a user or unit, the query becomes an empty string.
        val code = user?.unit?.uid ?: ""


        // Must be set before triggerLoading, because load() reads viewModel.query to build the
        // product request.
        viewModel.query = code
        val selected = viewModel.filterLiveData
        // switchMap passes each filter value through AddressCallbackAction with the view model and
        // this code, and the LiveData it returns becomes selectedType's source; selectedType is
        // replaced here, which is why triggerLoading re-observes it.
        viewModel.selectedType = selected.switchMap { AddressCallbackAction(8, viewModel, code).invoke(it) as LiveData<Any?> }
        // Setting the filter to null gives switchMap a value to map once selectedType is observed,
        // so the list for the new code starts without a filter.
        selected.value = null

        triggerLoading()
    }

    override fun showProgressIndicator() {
        ViewHelpers.setVisible(progressView)
    }

    override fun hideProgressIndicator() {
        ViewHelpers.setGone(progressView)


        // Also ends the enclosing ChemicalListFragment's refresh animation, so pull-to-refresh
        // stops with every result, failed or not.
        val parent = parentFragment
        if (parent is ChemicalListFragment) {
            parent.hideRefreshLoadingAnimation()
        }
    }

    fun reload() {
        triggerLoading()
    }

    /**
     * Replaces all shown items; subclasses may override to change how items reach the adapter.
     */
    open fun triggerAdapter(items: List<ListItem>) {
        adapter.clearItems()
        adapter.enqueueList(items)
    }

    open fun triggerLoading() {
        val products = viewModel.selectedType
        // Without this removal the previous selectedType would keep delivering into the same
        // callback after onUserChanged replaced it.
        observedProducts?.removeObservers(this.viewLifecycleOwner)
        observedProducts = products
        products.observe(this.viewLifecycleOwner, FunctionObserver(10, ProductListCallback(this, 1)))
        load()
    }

    fun setViewModel(viewModel: FilterViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Each summary becomes a ProductItem with the current user's uid, or an empty uid without a
     * user, and is marked selected when it has no article number. A null list yields no items.
     */
    fun fillList(list: List<Summary>?) {
        hideProgressIndicator()

        val items = arrayListOf<ListItem>()
        val current = adapter.items
        if (list != null) {
            for (summary in list) {
                val uid = user?.uid ?: ""
                val selected = summary != null && null == summary.articleNumber
                items.add(ProductItem(summary, uid, selected))
            }
        }

        // The adapter is only refreshed when the new items differ from the shown ones
        var unChanged = true
        // The list counts as unchanged only if items are already shown, the counts match and every
        // shown item is in the new list. Example: shown [A, B] and new [B, A] leave the adapter
        // untouched, while an empty adapter is always refilled.
        if (current != null && !current.isEmpty()) {
            if (current.size != items.size) {
                unChanged = false
            } else {
                for (item in current) {
                    if (!items.contains(item)) {
                        unChanged = false
                    }
                }
            }
        } else {
            unChanged = false
        }


        if (!unChanged) {
            if ((list == null || list.isEmpty()) && !isLoading) {
                var suggest = false
                val filters = viewModel.filterLiveData.value
                // A set filter query or type picks the filter-specific message, which receives the
                // query text, or an empty text when there is no query.
                if (filters != null && (filters.query != null || filters.type != null)) {
                    suggest = true
                }

                val empty = LocalizationManager.localizeWithArgs(
                    if (!suggest) "chemical_database_no_products" else "chemical_database_no_products_filter",
                    filters?.query ?: ""
                ).toString()
                items.add(EmptyTextItem(empty))
            }
            triggerAdapter(items)
        }

    }
}
