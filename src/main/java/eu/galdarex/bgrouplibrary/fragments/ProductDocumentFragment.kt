/*
 * Shows a product's documents in two lists, one for article-specific documents and one for general
 * documents, with spinners that filter by article code and by document type. The host
 * ProductState's state is observed from onAttach, and each emission goes to
 * handleSecurityDataSheets. For an article marked "[CM]", that method first loads safety data
 * sheets and wraps them as fetch data; setFetchedData then derives the product fields and calls
 * onResponse, which refills the ProductDocumentManager. The manager's refresh recomputes the
 * filtered lists and hands them to the adapters through onDocumentsChanged, because this fragment
 * is the manager's listener. onResponse depends on the spinner adapters that setupSpinner creates
 * in onViewCreated.
 */
package eu.galdarex.bgrouplibrary.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import recycler.RefreshableAdapter
import app.common.MainApplication
import app.common.ViewUtils
import binding.ProductDocumentBinding
import androidx.core.view.ViewCompat as ViewSupport
import params.ConsentSetupParams
import app.listeners.ListDividerDecoration
import app.ui3.DocumentFilterAdapter
import app.ui3.DocumentTypeAdapter
import app.ui3.ItemSelectedDispatcher
import app.ui3.SdsDocumentAdapter
import app.util.AppUtils
import util.ListUtils
import app.invoice.contract.ProductState
import text.StringUtils
import app.view.util.ViewHelpers

import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.CmSdsDocumentList
import eu.galdarex.bgrouplibrary.data.product.ArticleDocumentsData
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.product.ProductDocumentFetchData
import eu.galdarex.bgrouplibrary.data.product.ProductDocuments
import eu.galdarex.bgrouplibrary.repository.ChemicalOrganizationRepository
import eu.galdarex.bgrouplibrary.repository.CountryLanguageRepository
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.repository.LocaleSelection
import eu.galdarex.bgrouplibrary.tools.DocumentFilter
import eu.galdarex.bgrouplibrary.tools.DocumentsChangeListener
import eu.galdarex.bgrouplibrary.tools.ProductDocumentManager
import eu.galdarex.bgrouplibrary.tools.ProductLoader
import eu.galdarex.bgrouplibrary.views.TextViewFont
import eu.galdarex.bgrouplibrary.views.TitleContentProgress

import java.text.MessageFormat

open class ProductDocumentFragment : MasterFragment(), DocumentsChangeListener {

    /**
     * Fills the type spinner from the manager's documentIds; it is assigned only in setupSpinner,
     * and only when a context is present.
     */
    protected lateinit var typeAdapter: DocumentTypeAdapter
    protected lateinit var mTypeSelect: AppCompatSpinner

    /**
     * Fills the code spinner from the product codes of the filtered documents;
     * changeSelectedDocument looks up entries in it by value.
     */
    protected lateinit var codeSpinnerAdapter: DocumentFilterAdapter
    protected lateinit var mCodeSelect: AppCompatSpinner
    private lateinit var mCodeSelectLabel: TextView
    protected lateinit var codeSelectLayout: View
    protected lateinit var categorySelectLayout: View

    protected lateinit var mProductDesc: TextViewFont

    protected lateinit var mTitle: TitleContentProgress
    /**
     * Set through setTitleText. While it is null, updateUI leaves the title view's text as it is.
     */
    private var mTitleText: String? = null

    protected lateinit var articleDocumentsRecyclerView: RecyclerView
    protected lateinit var productDocumentsRecyclerView: RecyclerView

    /**
     * Holds the last safety data sheet list received in handleProductFetched; the same list is
     * also given to both adapters.
     */
    private var cmSdsDocumentList: CmSdsDocumentList? = null
    /**
     * Set only by scanSecurityDataSheetEnable. It decides whether handleSecurityDataSheets fetches
     * safety data sheets, and it becomes the code of the single synthetic article.
     */
    private var articleCode: String? = null
    private var productCode: String? = null
    private var productName: String? = null
    /**
     * Safety data sheets are fetched only when this is true and articleCode contains "[CM]".
     */
    private var scanSecurityDataSheets = false

    protected var articleDocumentsAdapter: SdsDocumentAdapter? = null
    protected var productDocumentsAdapter: SdsDocumentAdapter? = null

    /**
     * The attached host. It is null before onAttach and after onDetach, and onResponse
     * dereferences it with !!.
     */
    private var mParent: ProductState? = null

    protected var mShowTypeSelection = true

    /**
     * Base code derived in setFetchedData; changeSelectedDocument falls back to it when the host's
     * name is not among the spinner codes.
     */
    protected var mPlainCode: String? = null

    protected var mShowLanguageSelection = true
    protected var mShowArticleSelection = true
    @JvmField
    protected var useSecondaryAccentHeaderColor = true

    /**
     * Owns the raw and filtered document collections. It calls onDocumentsChanged after each
     * refresh once setupSpinner has registered this fragment as its listener.
     */
    protected var mProductDocumentManager = ProductDocumentManager()

    /**
     * Installed as the item-selected listener on both the code spinner and the type spinner in
     * setupSpinner.
     */
    protected val mDocumentSelectionFilter: AdapterView.OnItemSelectedListener = ItemSelectedDispatcher(this, 1)

    /**
     * The product list shows the filtered general documents and the article list shows the
     * filtered article documents. The "no documents" text appears only when both filtered lists
     * are empty.
     */
    override fun onDocumentsChanged() {
        productDocumentsAdapter?.setItems(mProductDocumentManager.filteredAllDocumentList)
        articleDocumentsAdapter?.setItems(mProductDocumentManager.filteredDocumentList)
        ViewHelpers.setVisibleOrGone(
            (viewBinding as ProductDocumentBinding).noDocumentsText,
            mProductDocumentManager.filteredAllDocumentList.isEmpty() && mProductDocumentManager.filteredDocumentList.isEmpty()
        )
    }

    /**
     * The host must implement ProductState; any other host makes attach fail with
     * IllegalArgumentException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ProductState) {
            throw IllegalArgumentException("ProductDocumentProviderInterface can only be attached to a ProductProviderInterface")
        }
        this.mParent = context
        // The fragment is the lifecycle owner here, so the observation follows the fragment's
        // lifecycle. Each state value is cast to ProductDocumentFetchData before it is handled.
        this.mParent!!.getState().observe(this) { data ->
            handleSecurityDataSheets(context, data as ProductDocumentFetchData?)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the application instance instead of the fragment context to resolve the saved
        // country and language.
        val context: Context = MainApplication.appInstance

        val countryLanguageRepository = CountryLanguageRepository.getInstance(context)
        val countryLanguage = countryLanguageRepository.selectCountryLanguage(
            context,
            countryLanguageRepository.countryCode,
            countryLanguageRepository.languageCode,
            false
        )

        // Only the article adapter receives the selected country and language; the product adapter
        // below is created with no locale selection.
        articleDocumentsAdapter = setDocumentAdapter(countryLanguage)

        productDocumentsAdapter = setDocumentAdapter(null)
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        // Inflates without a parent and stores the binding with setViewBinding. onDocumentsChanged
        // and onViewCreated later cast that binding back to ProductDocumentBinding.
        return layoutInflater.inflate(R.layout.block_product_documents, null, false).let {
            ProductDocumentBinding.bind(it)
        }.also {
            setViewBinding(it)
        }.root
    }

    override fun onDetach() {
        super.onDetach()
        this.mParent = null
    }

    /**
     * Hook that onResponse calls only after documents were found and the spinners were filled; it
     * is never called on the empty path.
     */
    open fun onDocumentsLoaded() {
        // NOOP
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 8 dp converted to pixels is used as the padding on all four sides of the title header.
        val defaultPadding = ViewUtils.dpToPx(MainApplication.appInstance, 8f).toInt()

        // Copies the bound views into the lateinit fields. Every later method reads these fields,
        // so nothing may use them before this block has run.
        with((viewBinding as ProductDocumentBinding)) {
            this@ProductDocumentFragment.mTitle = title
            val primaryHeader = this@ProductDocumentFragment.mTitle

            this@ProductDocumentFragment.mProductDesc = productDescription
            this@ProductDocumentFragment.articleDocumentsRecyclerView = articleDocumentsList
            this@ProductDocumentFragment.productDocumentsRecyclerView = productDocumentsList

            this@ProductDocumentFragment.mTypeSelect = typeSelect
            this@ProductDocumentFragment.mCodeSelect = codeSelect
            this@ProductDocumentFragment.mCodeSelectLabel = codeSelectLabel
            this@ProductDocumentFragment.codeSelectLayout = this.codeSelectLayout
            this@ProductDocumentFragment.categorySelectLayout = this.categorySelectLayout

            primaryHeader.getTitle().setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding)
        }

        // Recycler setup, spinner setup and then updateUI must follow the binding above, since
        // each of them reads the fields assigned there.
        initRecyclerView(articleDocumentsRecyclerView, articleDocumentsAdapter)
        initRecyclerView(productDocumentsRecyclerView, productDocumentsAdapter)
        setupSpinner()
        showContent()
        updateUI()
    }

    /**
     * Picks the spinner position by preference: first the given name, then mPlainCode, then the
     * first entry. For example, with codes ["A","B"], name "X" and mPlainCode "B", it selects
     * position 1.
     */
    private fun changeSelectedDocument(name: String?) {
        val foreignPosition =
            if (codeSpinnerAdapter.indexOfItem(name) >= 0)
                codeSpinnerAdapter.indexOfItem(name)
            else if (codeSpinnerAdapter.indexOfItem(mPlainCode) >= 0)
                codeSpinnerAdapter.indexOfItem(mPlainCode)
            else
                0

        this.mCodeSelect.setSelection(foreignPosition)
    }

    /**
     * A null response yields an empty list, so onResponse treats it the same as a product that has
     * no documents.
     */
    private fun getArticleDocumentData(productDocuments: ProductDocuments?): List<ArticleDocumentsData>? {
        return if (productDocuments != null) productDocuments.articleDocuments else ArrayList()
    }

    /**
     * The recycler view is dereferenced with !!, so a null view throws. Nested scrolling is turned
     * off, so the list does not take part in its parent's nested scrolling.
     */
    private fun initRecyclerView(
        recyclerView: RecyclerView?,
        recyclerViewAdapter: RefreshableAdapter?
    ) {
        recyclerView!!.layoutManager = LinearLayoutManager(getContext())
        recyclerView.isHorizontalScrollBarEnabled = false
        recyclerView.adapter = recyclerViewAdapter
        recyclerView.addItemDecoration(ListDividerDecoration(getContext()))

        ViewSupport.setNestedScrollingEnabled(recyclerView, false)
    }

    /**
     * Splits the article documents into global ones (the product list) and article-specific ones
     * (the article list). It reloads the manager, then fills the spinners from the result and sets
     * whether each spinner is shown and enabled.
     */
    open fun onResponse(productDocuments: ProductDocuments?) {
        val articleDocumentsDataList = getArticleDocumentData(productDocuments)

        // With no documents, the title is hidden and the manager is emptied, and the method returns
        // before the spinners or onDocumentsLoaded are touched.
        if (ListUtils.isNullOrEmpty(articleDocumentsDataList)) {
            MessageFormat.format("No documents found for product {0}", productCode)
            ViewHelpers.setGone(this@ProductDocumentFragment.mTitle)
            // Each collection is made mutable before it is cleared and made immutable again
            // afterwards. refresh() then recomputes the filtered lists from the emptied
            // collections.
            mProductDocumentManager.apply {
                ConsentSetupParams.assureIsMutable(this.documents)
                ConsentSetupParams.clear(this.documents)
                ConsentSetupParams.assureIsImmutable(this.documents)
                ConsentSetupParams.assureIsMutable(this.allDocuments)
                ConsentSetupParams.clear(this.allDocuments)
                ConsentSetupParams.assureIsImmutable(this.allDocuments)
            }
            mProductDocumentManager.refresh()
            return
        }
        MessageFormat.format("Found {0} documents for product {1}", articleDocumentsDataList!!.size, productCode)
        ViewHelpers.setVisible(this@ProductDocumentFragment.mTitle)
        ViewHelpers.setTextOnly(this@ProductDocumentFragment.mProductDesc, productName)

        // The global documents go to the product list and the remaining documents to the article
        // list. Each list is hidden when its share is empty.
        val generalDocuments = AppUtils.filterGlobalDocuments(articleDocumentsDataList, true)
        val documentContainer = this@ProductDocumentFragment.productDocumentsRecyclerView
        ViewHelpers.setVisibleOrGone(documentContainer, !generalDocuments.isEmpty())

        val filterArticleDocuments = AppUtils.filterGlobalDocuments(articleDocumentsDataList, false)
        ViewHelpers.setVisibleOrGone(this@ProductDocumentFragment.articleDocumentsRecyclerView, !filterArticleDocuments.isEmpty())

        // The four collections are made mutable here, but only documents and allDocuments are made
        // immutable again at the end of this block.
        mProductDocumentManager.apply {
            val documents = this.documents
            ConsentSetupParams.assureIsMutable(documents)

            val filteredDocuments = this.filteredDocuments
            ConsentSetupParams.assureIsMutable(filteredDocuments)

            var allDocuments = this.allDocuments
            ConsentSetupParams.assureIsMutable(allDocuments)

            val filteredAllDocuments = this.filteredAllDocuments
            ConsentSetupParams.assureIsMutable(filteredAllDocuments)

            // Each answer holds all of the product's documents, so it replaces those of the last one.
            ConsentSetupParams.clear(documents)
            ConsentSetupParams.clear(allDocuments)

            generalDocuments.forEach {
                // General documents are added with an empty code, while article documents below
                // carry their article code. The article code is what the code spinner later offers
                // for filtering.
                ProductDocumentManager.addDocuments(allDocuments, it.documents, "")
                ProductDocumentManager.addDocuments(allDocuments, it.datasheets, "")
            }

            filterArticleDocuments.forEach {
                ProductDocumentManager.addDocuments(documents, it.documents, it.articleCode)
                ProductDocumentManager.addDocuments(documents, it.datasheets, it.articleCode)
            }

            ConsentSetupParams.assureIsImmutable(allDocuments)
            ConsentSetupParams.assureIsImmutable(documents)
        }

        // Filtered collections must be recomputed before the spinners read productCodes and
        // documentIds below.
        mProductDocumentManager.refresh()

        // productCodes is cast to HashSet here, so any other Set type would throw at this line.
        this.codeSpinnerAdapter.setItems(this.mProductDocumentManager.filteredDocuments.productCodes as HashSet<String>)
        this.typeAdapter.setItems(this.mProductDocumentManager.documentIds)

        // Needs the host to still be attached, because mParent is dereferenced with !!.
        this.changeSelectedDocument(mParent!!.getName())
        this.mTypeSelect.setSelection(0)

        // A spinner is shown when it has at least one entry, but enabled only when it has more
        // than one. For example, a single article code shows the code spinner disabled.
        this@ProductDocumentFragment.setShowArticleSelection((this.mProductDocumentManager.filteredDocuments.productCodes as HashSet<*>).size != 0)
        this.setCodeSelectionEnabled((this.mProductDocumentManager.filteredDocuments.productCodes as HashSet<*>).size > 1)
        this@ProductDocumentFragment.setShowTypeSelection(this.mProductDocumentManager.documentIds.size != 0)
        this@ProductDocumentFragment.setTypeSelectionEnabled(this.mProductDocumentManager.documentIds.size > 1)

        onDocumentsLoaded()
    }

    /**
     * Falls back to the unchanged fetch data when there is no result or no data. Otherwise it
     * wraps the safety data sheets as one non-global article and passes a successful fetch result
     * through setFetchedData.
     */
    private fun handleProductFetched(
        productDocumentFetchData: ProductDocumentFetchData?,
        result: DataResult<*>?
    ) {
        if (result == null) {
            this@ProductDocumentFragment.setFetchedData(productDocumentFetchData)
            return
        }

        val cmSdsDocumentList = result.data

        if (cmSdsDocumentList === null) {
            this@ProductDocumentFragment.setFetchedData(productDocumentFetchData)
            return
        }

        val cmSdsDocumentList2 = cmSdsDocumentList as CmSdsDocumentList

        this.cmSdsDocumentList = cmSdsDocumentList2

        // Both adapters receive the safety data sheet list itself before any documents are set.
        this.articleDocumentsAdapter!!.documents = cmSdsDocumentList2
        this.productDocumentsAdapter!!.documents = cmSdsDocumentList2

        val articleCode = this@ProductDocumentFragment.articleCode

        // The safety data sheets are shown as the documents of a single article
        val articleDocumentsData = ArticleDocumentsData()
        articleDocumentsData.setArticleCode(articleCode)

        // The description is articleCode after StringUtils.replace swaps "[CM]" for an empty
        // string; when there is no articleCode, the description is empty.
        val articleDescription: String =
            if (articleCode != null) StringUtils.replace(
                articleCode,
                "[CM]",
                "",
                false
            ) else ""
        articleDocumentsData.setArticleDescription(articleDescription)

        articleDocumentsData.setDatasheets(cmSdsDocumentList2.cmTpsDocumentList)
        // The article gets an empty documents list, so its only entries are the data sheets from
        // cmTpsDocumentList.
        articleDocumentsData.setDocuments(java.util.ArrayList())
        articleDocumentsData.setGlobal(false)

        val articleDocumentsDataList = ArrayList<ArticleDocumentsData>()
        articleDocumentsDataList.add(articleDocumentsData)

        var outerProduct: Product? = productDocumentFetchData?.getProduct()
        val simpleProductMessage = productDocumentFetchData?.getProduct()?.name

        // When the fetch data carries no product, one is built from articleCode. Each String field
        // falls back to an empty string.
        if (outerProduct == null) {
            val newProduct = Product()
            newProduct.code = articleCode ?: ""
            newProduct.plainCode = articleDescription
            newProduct.baseProduct = articleCode ?: ""
            newProduct.name = simpleProductMessage ?: ""
            outerProduct = newProduct
        }

        val innerProductDocuments = ProductDocuments()
        innerProductDocuments.articleDocuments = articleDocumentsDataList

        // The result is marked successful, so setFetchedData passes innerProductDocuments on to
        // onResponse.
        val documentResponse = ProductLoader.FetchResult(
            true,
            innerProductDocuments,
            null
        )
        setFetchedData(ProductDocumentFetchData(outerProduct, documentResponse))
    }

    /**
     * The mParent parameter shadows the field of the same name; here it is the state data, not the
     * host.
     */
    private fun handleSecurityDataSheets(
        context: Context,
        mParent: ProductDocumentFetchData?
    ) {
        // Articles marked with "[CM]" get their safety data sheets loaded
        if (scanSecurityDataSheets &&
            articleCode != null &&
            !StringUtils.isBlank(articleCode) &&
            articleCode!!.contains("[CM]", true)
        ) {
            (ChemicalOrganizationRepository.FACTORY.getInstance(context) as ChemicalOrganizationRepository)
                .fetchDocuments(articleCode!!)
                .observe(this@ProductDocumentFragment) { result ->
                    handleProductFetched(mParent, result)
                }
        } else {
            // Articles that do not need safety data sheets go straight to the document response.
            this@ProductDocumentFragment.setFetchedData(mParent)
        }
    }

    /**
     * Does nothing when either the fetch data or its product is null, so onResponse runs only for
     * a value that has a product.
     */
    private fun setFetchedData(product: ProductDocumentFetchData?) {
        if (product != null) {
            if (product.product != null) {
                productName = product.product!!.name
                productCode = product.product!!.baseProduct

                // The plain code is used when it is present; otherwise the product code is used.
                mPlainCode = if (product.product!!.plainCode != null) {
                    product.product!!.plainCode
                } else {
                    product.product!!.code
                }

                // For a code with a dash and no "[CM]" (case-insensitive), only the text before
                // the first dash is kept; for example, "1234-56" becomes "1234". A null code
                // becomes an empty string.
                mPlainCode?.let {
                    if (it.contains("-") && (StringUtils.isBlank(it) || !it.contains("[CM]", true))
                    ) {
                        mPlainCode = it.split("-")[0]
                    }
                } ?: kotlin.run {
                    this.mPlainCode = ""
                }

                // A missing or unsuccessful document result reaches onResponse as null, which
                // empties the lists.
                if (product.getDocumentData() !== null && product.getDocumentData()!!.isSuccess()) {
                    onResponse(product.getDocumentData()!!.getData() as ProductDocuments?)
                } else {
                    onResponse(null)
                }
            }
        }
    }

    /**
     * Must be called before the host's state is handled, since handleSecurityDataSheets reads both
     * values at that moment.
     */
    open fun scanSecurityDataSheetEnable(
        scanSecurityDataSheets: Boolean,
        articleNumber: String?
    ) {
        this.scanSecurityDataSheets = scanSecurityDataSheets
        articleCode = articleNumber
    }

    open fun setCodeSelectionEnabled(enabled: Boolean) {
        mCodeSelect!!.isEnabled = enabled
    }

    open fun setDocumentAdapter(selection: LocaleSelection?): SdsDocumentAdapter {
        return SdsDocumentAdapter(
            getContext(),
            ProductDocumentCallback(this@ProductDocumentFragment),
            selection
        )
    }

    /**
     * Builds a filter from the current code and type selections. It replaces the manager's filter
     * and refreshes only when the new filter differs from the current one, so the same selection
     * does not trigger another refresh.
     */
    open fun setDocumentFilter() {
        val documentFilter = DocumentFilter()
        // getItemAt may return null, in which case the filter field is null.
        val productCode = codeSpinnerAdapter.getItemAt(mCodeSelect.selectedItemPosition) as String?
        documentFilter.productCode = productCode
        documentFilter.docTypeName = typeAdapter.getItemAt(mTypeSelect.selectedItemPosition) as String?
        if (mProductDocumentManager.filter == null || !mProductDocumentManager.filter!!.equals(
                documentFilter
            )
        ) {
            mProductDocumentManager.filter = documentFilter
            mProductDocumentManager.refresh()
        }
    }

    /**
     * The setters below store their value and apply it with updateUI only once the fragment is
     * added; otherwise the updateUI call in onViewCreated applies it later.
     */
    open fun setShowArticleSelection(showArticleSelection: Boolean) {
        mShowArticleSelection = showArticleSelection
        if (isAdded) {
            updateUI()
        }
    }

    open fun setShowLanguageSelection(showLanguageSelection: Boolean) {
        mShowLanguageSelection = showLanguageSelection
        if (isAdded) {
            updateUI()
        }
    }

    open fun setShowTypeSelection(showTypeSelection: Boolean) {
        mShowTypeSelection = showTypeSelection
        if (isAdded) {
            updateUI()
        }
    }

    open fun setTitleText(titleText: String?) {
        mTitleText = titleText
        if (isAdded) {
            updateUI()
        }
    }

    open fun setTypeSelectionEnabled(enabled: Boolean) {
        mTypeSelect.isEnabled = enabled
    }

    open fun setUseSecondaryAccentHeaderColor(use: Boolean) {
        useSecondaryAccentHeaderColor = use
        if (isAdded) {
            updateUI()
        }
    }

    /**
     * Registers this fragment as the manager's listener and connects both spinners. It ends by
     * applying the initial selections as a filter. If there is no context, nothing here runs and
     * the lateinit adapters stay unassigned.
     */
    open fun setupSpinner() {
        mProductDocumentManager.listener = this
        val context: Context? = getContext()

        if (context != null) {
            typeAdapter = DocumentTypeAdapter(
                context,
                true
            )

            typeAdapter!!.setDropDownViewResource(R.layout.block_select_dropdown_item)
            mTypeSelect.setAdapter(typeAdapter)

            codeSpinnerAdapter = DocumentFilterAdapter(
                context,
                false
            )

            codeSpinnerAdapter.setDropDownViewResource(R.layout.block_select_dropdown_item)
            mCodeSelect.setAdapter(codeSpinnerAdapter)
            mCodeSelect.onItemSelectedListener = mDocumentSelectionFilter
            mTypeSelect.onItemSelectedListener = mDocumentSelectionFilter
            setDocumentFilter()
        }

    }

    open fun showContent() {
        mTitle.showContent()
    }

    /**
     * The code spinner, its label and its layout follow mShowArticleSelection together; the
     * category layout follows mShowTypeSelection.
     */
    open fun updateUI() {
        ViewHelpers.setVisibleOrGone(mCodeSelect, mShowArticleSelection)
        ViewHelpers.setVisibleOrGone(mCodeSelectLabel, mShowArticleSelection)
        ViewHelpers.setVisibleOrGone(codeSelectLayout, mShowArticleSelection)

        ViewHelpers.setVisibleOrGone(categorySelectLayout, mShowTypeSelection)

        if (mTitleText != null) {
            this@ProductDocumentFragment.mTitle!!.setText(mTitleText)
        }
    }

    /**
     * These static entry points forward to the private handlers so that callers outside the class
     * can reach them.
     */
    companion object {
        /** ResultObserver kind 0: the article's documents are in; chemicals get their data sheets too. */
        @JvmStatic
        fun onSecurityDataSheetsFetched(fragment: ProductDocumentFragment, context: Context, data: ProductDocumentFetchData?) =
            fragment.handleSecurityDataSheets(context, data)

        /** ResultObserver kind 1: the data sheets fetched for a chemical article. */
        @JvmStatic
        fun onProductFetched(fragment: ProductDocumentFragment, data: ProductDocumentFetchData?, result: DataResult<*>?) =
            fragment.handleProductFetched(data, result)
    }
}
