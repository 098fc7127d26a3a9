/*
 * Shows a product carousel of recommendations for one category, hosted by CategoryUpperFragment.
 * The category id comes from the CATEGORY_ID argument in onCreate, and refresh launches the load
 * on the view model's IO dispatcher, with results flowing through a fresh LiveData to an
 * ActionCallback bound to this fragment. updateAdapter hides the fragment when there are no
 * products and otherwise fills the adapter and attaches it to the carousel. The base request path
 * is stubbed out, and a local broadcast receiver is registered only between onStart and onStop.
 */
package eu.galdarex.bgrouplibrary.fragments.categories

import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.addresses.adapter.ItemAdapter
import app.addresses.adapter.ItemListener
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcasts
import callbacks.ActionCallback
import app.cart.checkout.TrackingProductMapper
import app.categories.RecommendationsLazyInit
import app.categories.TaxDisplayReceiver
import util.ListUtils
import app.common.BaseResponseReceiver
import app.coroutines.CoroutineLauncher
import app.listeners.FunctionDelegateAdapter
import app.listeners.ProductRowView
import app.product.adapter.ProductAdapter
import app.request.PasswordRequestListener
import androidx.appcompat.content.res.AppCompatResources as AppResources
import app.ui3.ActionDispatcher
import app.view.util.addDivider
import app.view.util.ViewHelpers.Companion.createUnsafeLazy
import app.view.util.setGone
import app.view.util.setVisible
import app.viewmodel2.IoViewModel
import app.viewmodel2.RecommendationsLoadBlock
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.RecommendationsData
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver
import eu.galdarex.bgrouplibrary.fragments.ProductCarouselFragment
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.TrackingManager

class CategoryRecommendationsFragment :
    ProductCarouselFragment<RecommendationsData?>() {
    @JvmField
    val onAdapterItemClickListener: ItemListener = ActionDispatcher(this, 12)

    /**
     * Stays empty when the arguments carry no CATEGORY_ID, and that empty code is passed to the
     * load unchanged.
     */
    private var categoryCode: String = ""

    val productAdapter: ProductAdapter by createUnsafeLazy(RecommendationsLazyInit(this, 1))
    private val viewModel: IoViewModel by createUnsafeLazy(RecommendationsLazyInit(this, 2))
    private val carousel: ProductRowView by createUnsafeLazy(RecommendationsLazyInit(this, 0))
    private val mTaxDisplayChangedReceiver = TaxDisplayReceiver(this)
    private fun loadRecommendations() {
        showProgress()
        val viewModel = viewModel
        val categoryCode = categoryCode
        // Each call creates its own LiveData and observer; with the fragment as lifecycle owner,
        // the observer stays attached until the fragment itself is destroyed, not just its view.
        val liveData = MutableLiveData<RecommendationsData?>()
        val scope = viewModel.viewModelScope
        CoroutineLauncher.launch(
            scope,
            viewModel.ioDispatcher,
            RecommendationsLoadBlock(liveData, viewModel, categoryCode, null),
            2
        )
        liveData.observe(
            this,
            FunctionDelegateAdapter(
                ActionCallback(this, 23),
                11
            )
        )
    }

    private fun showProgress() {
        progress?.setVisible()
        progress?.setTextByKey("common_loading_data")
        progress?.showWithImage()
    }

    fun updateAdapter(data: RecommendationsData?) {
        // Tracking fires only for non-null data with items, while the !! below requires non-null
        // data from every caller.
        if (data != null && ListUtils.hasItems(data.products)) {
            FirebaseTracking.viewItemList(
                "VIEW_ITEM_LIST_RECOMMENDATION",
                "VIEW_ITEM_LIST_RECOMMENDATION",
                TrackingProductMapper.flattenProducts(data.products) as List<TrackingManager.Product?>
            )
        }
        val products: MutableList<Product> = data!!.products
        // An empty list hides the whole fragment view and returns before touching the adapter, so
        // whatever the carousel showed before stays attached behind the hidden view.
        if (products.isEmpty()) {
            view?.setGone()
            return
        }
        view?.setVisible()
        // The same productAdapter instance is reused across calls; setItems replaces its items
        // before it is attached.
        val adapter: ItemAdapter = productAdapter
        adapter.setItems(ProductAdapter.wrapProducts(12, products))
        carousel.setContentBackgroundColor(R.color.transparent)
        carousel.recyclerView.adapter = productAdapter
        carousel.recyclerView
            .addDivider(
                AppResources.getDrawable(
                    requireContext(),
                    R.drawable.page_category_teaser_separator
                )!!
            )
    }

    override fun executeRequest(
        receiver: ResponseReceiver?,
        query: String?,
        sessionId: String?,
        forceRefresh: Boolean,
        listener: PasswordRequestListener?
    ): Boolean {
        // Sends nothing and reports true; loading goes through refresh instead, and the null
        // request id and receiver below give the base class nothing to track.
        return true
    }

    override fun getRequestId(): String? {
        return null
    }

    override fun getResponseReceiver(): BaseResponseReceiver? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            val mainCategoryId = arguments.getString("CATEGORY_ID")
            if (mainCategoryId != null) {
                categoryCode = mainCategoryId
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // requireContext throws if the fragment is detached; the receiver only hears this
        // broadcast while the fragment is started.
        LocalBroadcasts.getInstance(requireContext())
            .registerReceiver(
                mTaxDisplayChangedReceiver,
                IntentFilter("BROADCAST_USE_NET_PRICE_CHANGED")
            )
    }

    override fun onStop() {
        // Unregistered before super.onStop, mirroring the registration after super.onStart.
        LocalBroadcasts.getInstance(requireContext())
            .unregisterReceiver(mTaxDisplayChangedReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first read of carousel initializes it; it is attached only when the root view is a
        // ViewGroup.
        val root = view as? ViewGroup
        if (root != null) {
            root.addView(carousel)
        }
    }

    override fun refresh() {
        loadRecommendations()
    }

    companion object
}
