/*
 * Builds and shows one step of a product advisor as a list: the step's question and its answers,
 * then a header and the products returned by a search request. onCreateView copies the step,
 * query, question and search parameters from the arguments into the view model and registers
 * observers on the view model's question content and search page. It then sets up the adapter and
 * a two-span grid, and calls loadProducts last. loadProducts marks the view model as loading and
 * fetches a search page into a local LiveData, which has two observers: one on the view model,
 * registered forever, and one on this fragment, tied to the view. fillAdapter rebuilds the whole
 * item list from a question and a page, and records in dualColumnsFrom the index where the
 * products start.
 */
package eu.galdarex.bgrouplibrary.fragments

import androidx.lifecycle.ViewModelProvider
import app.binding.FrameLayoutBinding
import callbacks.ActionCallback
import app.common.MainApplication
import app.image2.RetrieverProvider
import app.list.EmptyItem
import app.list.EmptyTextItem
import app.list.HeaderItem
import app.ui3.AdvisorFragmentFactory
import app.ui3.AdviceStepCallback
import app.ui3.AdviceStepViewModel
import app.ui3.AnswerItem
import app.ui3.AnswerSelectedHandler
import app.ui3.FactFinderAdviceStepAdapter
import app.ui3.FragmentSpanSizeLookup
import app.ui3.FunctionObserver
import app.ui3.OtherItem
import app.ui3.ProductItem
import app.ui3.QuestionItem
import urls.UrlBuilder
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.FactFinderAdviceActivity
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion
import eu.galdarex.bgrouplibrary.data.search.facetdata.ProductSearchPage
import eu.galdarex.bgrouplibrary.repository.CompanyRepository
import eu.galdarex.bgrouplibrary.repository.receivers.ProductSearchPageReceiver
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.tools.RequestParams

/**
 * Fragment to display any advice/advisor step.
 */
class FactFinderAdviceStepFragment : UserAwareFragment() {
    /**
     * Set in onAttach by casting the context, so attaching to any other host throws
     * ClassCastException; it is null again after onDetach.
     */
    @JvmField
    internal var mActivity: FactFinderAdviceActivity? = null

    private lateinit var mAdapter: FactFinderAdviceStepAdapter
    /**
     * Assigned in onCreateView; fillAdapter reads isLoading from it, so it must not run before
     * onCreateView.
     */
    lateinit var mViewModel: AdviceStepViewModel

    /**
     * Index of the first product item in the list, or Int.MAX_VALUE when no product header was
     * added.
     */
    @JvmField
    var dualColumnsFrom = Int.MAX_VALUE

    companion object {
        @JvmField
        val Factory = AdvisorFragmentFactory()
    }

    /**
     * Builds the full list from scratch on each call; either argument may be null, and a null
     * argument just skips its section.
     */
    fun fillAdapter(content: QuestionContent?, page: ProductSearchPage?) {
        val items = mutableListOf<Any>()

        // Reset first so that an index from an earlier page does not survive a call that adds no
        // products.
        dualColumnsFrom = Int.MAX_VALUE
        content?.apply {
            // Inside apply this reads the question held by the content, which may be null; then no
            // question, answers or spacer are added.
            val question = question
            question?.apply {
                // A missing textData gives an empty headline and an empty description instead of
                // null.
                items.add(QuestionItem(step, query, textData?.headline ?: "", textData?.desc ?: ""))
                answers?.forEach {
                    items.add(AnswerItem(it.id, it))
                }
                // The spacer is added only after a question, separating it from the product part.
                items.add(OtherItem("spacer"))
            }
        }

        // While loading with no products yet, a single placeholder replaces the header and
        // products, and the no-results text is not shown.
        if (mViewModel.isLoading && page?.products.orEmpty().isEmpty()) {
            items.add(EmptyItem("pempty", null))
        } else {
            page?.apply {
                items.add(HeaderItem("pheader", LocalizationManager.localize("search_factfinder_advice_products").toString(), null, false))
                // Taken after the header is added, so it points at the first product; for example,
                // a question, 3 answers, the spacer and the header make 6 items, so products start
                // at index 6.
                dualColumnsFrom = items.size
                this.products.forEach {
                    items.add(ProductItem(it.articleId, it))
                }
            }

            // The no-results text appears only if search parameters were passed in and the page is
            // null or has no products.
            if (!TextUtils.isEmpty(requireArguments().getString("arg.params"))
                    && page?.products.orEmpty().isEmpty()) {
                items.add(EmptyTextItem(LocalizationManager.localize("search_factfinder_advice_no_results").toString()))
            }
        }

        mAdapter.enqueueList(items)
    }

    private fun loadProducts() {
        // Set before any result arrives, so a fillAdapter call in between shows the placeholder
        // instead of an empty result.
        mViewModel.isLoading = true
        val query = mViewModel.pendingQuery
        val searchPageData = MutableLiveData<ProductSearchPage?>()
        // TextUtils.isEmpty is true for null or "", so no request is sent and the observers get a
        // null page.
        if (TextUtils.isEmpty(query)) {
            searchPageData.value = null
        } else {
            // The !! throws NullPointerException if the application has no rest client.
            val restClient = MainApplication.restClient!!
            // The receiver gets the same LiveData that the observers below watch.
            val receiver = ProductSearchPageReceiver(searchPageData)
            val clientContext = restClient.context
            val path = clientContext.getString(R.string.path_product_search)
            val url = UrlBuilder.buildUrlWithFormat(clientContext, restClient.localeSettings, path)
            // The query is appended after a "?" unless the URL already contains one
            val requestUrl = (if (url != null && !url.contains("?")) "$url?" else url) + query
            restClient.sendRequest(receiver, RequestParams(15, ProductSearchPage::class.java, ErrorList::class.java), true, null,
                    requestUrl, null, null, "GET", null, null)
        }
        // observeForever ignores lifecycles, so this observer stays registered on the LiveData;
        // LiveData also gives it the current value at once, for example the null set above.
        searchPageData.observeForever(FunctionObserver(1, ActionCallback(mViewModel, 16)))
        // Bound to the view lifecycle, so it gets results only while the view is started and is
        // removed when the view is destroyed.
        searchPageData.observe(viewLifecycleOwner, FunctionObserver(1, AdviceStepCallback(this, 0)))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as FactFinderAdviceActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_recyclerview, container, false)
        val binding = FrameLayoutBinding.bind(view)
        setViewBinding(binding)

        // ViewModelProvider(this) scopes the view model to this fragment; the lines below
        // overwrite its question and query each time the view is created.
        mViewModel = ViewModelProvider(this).get(AdviceStepViewModel::class.java)
        val step = requireArguments().getInt("arg.step")
        // A missing query argument becomes "" instead of null.
        val query = requireArguments().getString("arg.query", "")
        // The question argument is optional and may be null.
        val question = requireArguments().getSerializable("arg.question") as AdvisorQuestion?
        val pendingParams = requireArguments().getString("arg.params")

        // Set before observing; the observer still gets this value once the view lifecycle is
        // started.
        mViewModel.questionContent.value = QuestionContent(step, query, question)
        mViewModel.pendingQuery = pendingParams

        mViewModel.questionContent.observe(viewLifecycleOwner, FunctionObserver(1, AdviceStepCallback(this, 1)))
        mViewModel.searchPage.observe(viewLifecycleOwner, FunctionObserver(1, AdviceStepCallback(this, 2)))

        // Calling value right away on lazy evaluates the provider at once, so nothing is deferred.
        val requestManager = lazy(RetrieverProvider.instance).value.get(requireContext())

        val activeCompany = CompanyRepository.getInstance(context).company
        val adapter = FactFinderAdviceStepAdapter(requestManager, activeCompany, user).apply {
            answerListener = AnswerSelectedHandler(this@FactFinderAdviceStepFragment)
            productListener = AdviceStepCallback(this@FactFinderAdviceStepFragment, 3)
        }
        binding.fragmentConstraintLayoutRecyclerView.adapter = adapter
        mAdapter = adapter

        // The grid has two spans; FragmentSpanSizeLookup decides how many spans each item takes.
        binding.fragmentConstraintLayoutRecyclerView.layoutManager = GridLayoutManager(context, 2).apply {
            this.spanSizeLookup = FragmentSpanSizeLookup(this@FactFinderAdviceStepFragment, 0)
        }

        // Called last so that the view model and the adapter are already assigned.
        loadProducts()

        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that the fragment keeps no reference to the activity after detaching.
        mActivity = null
    }
}
