/*
 * Shows the closing screen of an after-sales request. onCreateView inflates the layout and puts
 * the order number from the host activity's process state into the subtitle. It picks the title
 * key from the action type and sends step 4 to the activity when the button is clicked.
 * afterSalesInterface must be set before the view is created, and it must be null or an
 * AfterSalesActivity, or the casts throw.
 */
package eu.galdarex.bgrouplibrary.fragments.aftersales

import app.aftersales.AfterSalesActionType
import aftersales.AfterSalesInterface
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.NestedScrollBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.aftersales.AfterSalesActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class AfterSalesConfirmationFragment : Fragment() {

    private var _binding: NestedScrollBinding? = null

    var afterSalesInterface: AfterSalesInterface? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = NestedScrollBinding.bind(inflater.inflate(R.layout.fragment_aftersales_confirmation, container, false))

        // A null anywhere in this chain leaves orderNumber null, and the null is still passed to
        // localizeWithArgs.
        val orderNumber = (afterSalesInterface as AfterSalesActivity?)?.processState?.value?.orderHistoryDetail?.order?.orderNumber
        binding.subtitleText.text = LocalizationManager.localizeWithArgs("after_sales_confirmation_title", orderNumber).toString()

        // Without a host activity the RETOURE key is used; this when has no else, so a new
        // AfterSalesActionType value needs its own branch here.
        binding.titleText.setTextByKey(when ((afterSalesInterface as AfterSalesActivity?)?.actionType ?: AfterSalesActionType.RETOURE) {
            AfterSalesActionType.RETOURE -> "after_sales_retoure_confirmation_subtitle"
            AfterSalesActionType.COMPLAINT -> "after_sales_complaint_confirmation_subtitle"
            AfterSalesActionType.REPAIR -> "after_sales_repair_request_confirmation_subtitle"
        })

        binding.actionButton.button.setOnClickListener { onActionButtonClick() }

        return binding.rootView
    }

    fun onActionButtonClick() {
        // step index passed to the activity
        (afterSalesInterface as AfterSalesActivity?)?.onStepAction(4)
    }

    /**
     * Throws NullPointerException if read before onCreateView has set _binding.
     */
    private val binding
        get() = _binding!!

    companion object

}
