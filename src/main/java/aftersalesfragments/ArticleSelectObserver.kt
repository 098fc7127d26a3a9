package aftersalesfragments

import aftersales.AfterSalesArticleItem
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.aftersales.process.ProcessState
import app.aftersales.tasks.BGroupViewModel
import app.aftersales.tasks.StepResult
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment

/**
 * Once the process has started, loads the order's articles that can be claimed, keeps them in the
 * process state and lists them on the article step.
 */
class ArticleSelectObserver(private val fragment: AfterSalesSelectArticleFragment) : Observer<ProcessState> {
    override fun onChanged(value: ProcessState) {
        val code = value.processData?.code ?: return
        if (value.orderHistoryDetail != null) return
        val viewModel = ViewModelProvider(fragment.requireActivity())[BGroupViewModel::class.java]
        viewModel.getComplaintEntries(code).observe(fragment.viewLifecycleOwner) { result ->
            if (result is StepResult.Success) {
                value.orderHistoryDetail = result.data
                fragment.afterSalesArticleItemList = result.data.entries.map { AfterSalesArticleItem(it) }
                fragment.applySearchFilter(null)
            }
        }
    }
}
