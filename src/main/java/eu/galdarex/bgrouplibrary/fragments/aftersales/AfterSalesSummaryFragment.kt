/*
 * Shows the after-sales summary step: it inflates its layout, wires three step buttons to the
 * hosting AfterSalesActivity and fills an article list with dividers between rows.
 * afterSalesInterface must be set to an AfterSalesActivity before the view is created, because the
 * button handlers, the lazily built adapter and the state observer all cast it to that activity.
 * Once the view exists, the activity's processState is observed for the lifetime of the view.
 */
package eu.galdarex.bgrouplibrary.fragments.aftersales

import app.aftersales.select.AfterSalesArticleAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat as ColorUtils
import databinding.AfterSalesSummaryBinding
import app.listeners.ListDividerDecoration
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.aftersales.AfterSalesActivity
import aftersales.AfterSalesInterface
import app.ui3.FunctionObserver
import callbacks.ActionCallback

class AfterSalesSummaryFragment : Fragment() {
    /**
     * Holds the binding from onCreateView onward; reading binding before then throws.
     */
    private var _binding: AfterSalesSummaryBinding? = null
    val binding: AfterSalesSummaryBinding get() = _binding!!

    /**
     * Must be set by the host before the view is created; each use casts it to AfterSalesActivity,
     * so any other implementation throws a ClassCastException.
     */
    var afterSalesInterface: AfterSalesInterface? = null

    /**
     * Built on first access, which happens in onCreateView, so the action type is read once and
     * then kept for the life of the fragment instance; it throws if afterSalesInterface is still
     * null at that point.
     */
    val afterSalesSelectArticleAdapter by lazy { AfterSalesArticleAdapter((afterSalesInterface as AfterSalesActivity).actionType) }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AfterSalesSummaryBinding.bind(inflater.inflate(R.layout.after_sales_summary, container, false))

        // Clicks are ignored while afterSalesInterface is null.
        binding.firstStepButton.setOnClickListener {
            afterSalesInterface?.let { (it as AfterSalesActivity).goToPage(0) }
        }
        binding.secondStepButton.setOnClickListener {
            afterSalesInterface?.let { (it as AfterSalesActivity).goToPage(2) }
        }
        // The third step button is a nested view, so the listener goes on its inner button.
        binding.thirdStepButton.button.setOnClickListener {
            afterSalesInterface?.let { (it as AfterSalesActivity).onStepAction(3) }
        }

        binding.articleList.apply {
            adapter = afterSalesSelectArticleAdapter
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(
                ListDividerDecoration(
                    context,
                    RecyclerView.VERTICAL
                ).apply {
                    // When getDrawable yields null, the decoration's own divider is left in place.
                    ColorUtils.getDrawable(context, R.drawable.divider_list_default)?.let { divider = it }
                }
            )
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner ties the subscription to the view, so it ends when the
        // view is destroyed and a new one is added each time the view is recreated.
        afterSalesInterface?.let { (it as AfterSalesActivity).processState.observe(viewLifecycleOwner, FunctionObserver(1, ActionCallback(this, 20)))
        }

    }

    companion object
}
