/*
 * Lets the user choose which ordered articles, and how many of each, go into an after-sales
 * request. The host activity's processState is observed through ArticleSelectObserver, which gets
 * this fragment. Typing in the search view filters afterSalesArticleItemList by description and
 * hands the result to the adapter. The select-all checkbox sets each item's selectedAmount to its
 * ordered amount or to zero. getAfterSalesArticles turns items with a positive amount into
 * AfterSalesArticle values. afterSalesInterface must be an AfterSalesActivity before the adapter
 * is first touched.
 */
package eu.galdarex.bgrouplibrary.fragments.aftersales

import app.aftersales.AfterSalesActionType
import aftersales.AfterSalesInterface
import aftersales.AfterSalesArticleItem
import app.aftersales.select.AfterSalesArticleAdapter
import aftersalesfragments.ArticleSelectObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.UiLayoutModel
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.aftersales.AfterSalesActivity
import eu.galdarex.bgrouplibrary.data.aftersales.AfterSalesArticle
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.view.util.ViewHelpers.Companion.setViewsVisibility

class AfterSalesSelectArticleFragment : Fragment() {

    /**
     * Unfiltered item list; selectAllItems and getAfterSalesArticles work on it rather than on the
     * filtered list the adapter shows.
     */
    var afterSalesArticleItemList: List<AfterSalesArticleItem>? = null

    private var _binding: UiLayoutModel? = null

    var afterSalesInterface: AfterSalesInterface? = null

    /**
     * Built on first access from the activity's actionType; the non-null cast throws if
     * afterSalesInterface is null or not an AfterSalesActivity at that moment.
     */
    val afterSalesSelectArticleAdapter by lazy { AfterSalesArticleAdapter((afterSalesInterface as AfterSalesActivity).actionType) }

    val onAllSelectedChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        selectAllItems(isChecked)
    }

    /**
     * Case-sensitive substring match on the description; a null or empty query matches every item,
     * so clearing the search shows the full list again, and a null item list enqueues null.
     */
    fun applySearchFilter(query: String?) {
        afterSalesSelectArticleAdapter.enqueueList(afterSalesArticleItemList?.filter { it.entry.articleDescription.contains(query
                ?: "") })
    }

    /**
     * Changes every item, including those hidden by the current search; with amountOrdered 3,
     * checking gives selectedAmount 3 and unchecking gives 0.
     */
    fun selectAllItems(select: Boolean) {
        afterSalesArticleItemList?.forEach {
            it.selectedAmount = if (select) it.entry.amountOrdered else 0
        }
        afterSalesSelectArticleAdapter.notifyDataSetChanged()
    }

    /**
     * Reads the whole afterSalesArticleItemList, or whatever the adapter holds when that is null.
     * Every element must be an AfterSalesArticleItem, or the cast throws.
     */
    fun getAfterSalesArticles(): List<AfterSalesArticle> = (afterSalesArticleItemList ?: afterSalesSelectArticleAdapter.items).map {
        it as AfterSalesArticleItem
        // An item with selectedAmount 2 becomes an AfterSalesArticle with quantity 2, while items
        // left at 0 are dropped, so selecting nothing yields an empty list.
        AfterSalesArticle(it.entry.invoiceNumber, it.entry.position, it.selectedAmount)
    }.filter { it.quantity > 0 }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UiLayoutModel.bind(inflater.inflate(R.layout.fragment_aftersales_select_articles, container, false))

        // Setting title message
        (afterSalesInterface as AfterSalesActivity?)?.actionType?.let { actionType ->
            binding.titleText.setTextByKey(
                    when (actionType) {
                        AfterSalesActionType.RETOURE -> "after_sales_retoure_step_one_title"
                        AfterSalesActionType.COMPLAINT -> "after_sales_complaint_step_one_title"
                        AfterSalesActionType.REPAIR -> "after_sales_repair_request_step_one_title"
                    }
            )
        }

        // Configure search view
        with(binding.searchView) {
            queryHint = LocalizationManager.localize("after_sales_article_search_hint").toString()
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false leaves submit to the default handling; the list is already
                // filtered on each text change.
                override fun onQueryTextSubmit(query: String?): Boolean = false

                override fun onQueryTextChange(newText: String?): Boolean {
                    applySearchFilter(newText)
                    return true
                }
            })
        }

        // Configure recycle view
        with(binding.recyclerView) {
            adapter = afterSalesSelectArticleAdapter
            layoutManager = LinearLayoutManager(requireContext())
            // The dark divider is set only when the drawable resolves; otherwise the decoration's
            // default divider remains.
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(context, R.drawable.divider_dark)?.let { setDrawable(it) }
            })
        }

        // Visibility of hintText follows whether the action type is RETOURE; a null host counts as
        // not RETOURE.
        setViewsVisibility((afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.RETOURE,
                listOf(binding.hintText))

        // Select-all is hidden only for REPAIR; with no host activity the checkbox stays visible.
        binding.selectAllCheckBox.visibility = if ((afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.REPAIR) View.GONE else View.VISIBLE
        binding.selectAllCheckBox.text = LocalizationManager.localize("after_sales_select_all").toString()
        // Checking or unchecking the box runs selectAllItems with the new state.
        binding.selectAllCheckBox.setOnCheckedChangeListener(onAllSelectedChangedListener)

        binding.actionButton.setOnClickListener { onActionButtonClick() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (afterSalesInterface as AfterSalesActivity?)?.let {
            // Bound to viewLifecycleOwner, so the observer stops receiving updates once this view
            // is destroyed and is added again when a new view is created.
            it.processState.observe(viewLifecycleOwner, ArticleSelectObserver(this))
        }
    }

    /**
     * Reports step 0, while the confirmation fragment reports 4.
     */
    fun onActionButtonClick() {
        // step index passed to the activity
        (afterSalesInterface as AfterSalesActivity?)?.onStepAction(0)
    }

    /**
     * Public but unchecked: reading it before onCreateView throws NullPointerException.
     */
    val binding
        get() = _binding!!

    companion object

}
