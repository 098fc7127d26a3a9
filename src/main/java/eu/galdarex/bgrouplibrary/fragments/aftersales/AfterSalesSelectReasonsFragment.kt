/*
 * Builds the second step of an after-sales form, where the user picks a reason and a processing
 * option and, depending on the host activity's action type, answers a send-back question or enters
 * a serial number and accessories. onCreateView reads actionType from the host AfterSalesActivity
 * to choose titles, picker contents and which fields are visible. It then starts
 * SubmitComplaintCoroutine on the activity's view model scope and observes the LiveData it
 * receives. The public getters read the current widget state on demand, so they are only valid
 * while the view exists and, for reason lookups, once returnReasons is assigned.
 */
package eu.galdarex.bgrouplibrary.fragments.aftersales

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import binding.AfterSalesSelectReasonsBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.aftersales.AfterSalesActivity
import eu.galdarex.bgrouplibrary.data.aftersales.ComplaintType
import eu.galdarex.bgrouplibrary.data.aftersales.ProcessingType
import eu.galdarex.bgrouplibrary.data.aftersales.ReturnReason
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.aftersales.AfterSalesActionType
import aftersales.AfterSalesInterface
import app.view.util.setVisibleOrGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.aftersales.tasks.SubmitComplaintCoroutine
import app.ui3.FunctionObserver
import callbacks.ActionCallback

class AfterSalesSelectReasonsFragment : Fragment()
{
    companion object

    /**
     * Every use casts this to AfterSalesActivity, so any other implementation throws
     * ClassCastException. A null value makes each actionType comparison false, which selects the
     * non-repair layout.
     */
    var afterSalesInterface: AfterSalesInterface? = null
    private var _binding: AfterSalesSelectReasonsBinding? = null
    /**
     * Reading this before onCreateView has assigned _binding throws a NullPointerException.
     */
    val binding get() = _binding!!
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and that
     * includes selectedComplaintReasons and isWarrantyRepair.
     */
    lateinit var returnReasons: List<ReturnReason>
    val accessoryParts get() = binding.accessories.text
    val processingType get() = binding.processingSpinner.getSelectedItemPosition().let { ProcessingType.entries[it] }
    /**
     * This matches the spinner's selected text against each reason title and returns that reason's
     * identifier. first throws NoSuchElementException when no title matches.
     */
    val selectedComplaintReasons get() = returnReasons.first {it.title == binding.reasonSpinner.getSelectedSpinnerData() }.identifier
    val serialNumber get() = binding.serialNumber.text
    val userComment get() = binding.userComment.text

    // In repair mode the processing spinner holds yes/no; position 0 is "yes".
    fun hasBeenRepairedOnce(): Boolean = (afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.REPAIR && binding.processingSpinner.getSelectedItemPosition() == 0
    /**
     * This indexes returnReasons by spinner position, so it assumes the list order matches the
     * spinner order. Position 2 reads returnReasons[2].
     */
    val isWarrantyRepair: Boolean get() {
        return (afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.REPAIR
                && returnReasons[binding.reasonSpinner.getSelectedItemPosition()].identifier == "warranty_repair"
    }

    /**
     * Called to instantiate the view. Inflates the layout for this fragment.
     *
     * @param inflater The LayoutInflater used to inflate the fragment's view.
     * @param container The parent view that the fragment's UI should be attached to.
     * @param savedInstanceState If non-null, this is the fragment's previously saved state.
     * @return The root View of the inflated fragment layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The container is passed only for layout parameters, and attachToRoot is false because
        // the fragment manager attaches the view itself.
        val view: View = inflater.inflate(R.layout.after_sales_select_reasons, container, false)
        _binding = AfterSalesSelectReasonsBinding.bind(view);

        if(afterSalesInterface != null)
        {
            val actionType = (afterSalesInterface as AfterSalesActivity).actionType
            if (actionType != null)
            {
                // The when covers all three action types and has no else branch, so a new
                // AfterSalesActionType constant needs its own title key here.
                val textKeyValue = when (actionType) {
                    AfterSalesActionType.RETOURE -> "after_sales_retoure_step_two_title"
                    AfterSalesActionType.COMPLAINT -> "after_sales_complaint_step_two_title"
                    AfterSalesActionType.REPAIR -> "after_sales_repair_request_step_two_title"
                }
                binding.aftersalesStepTwoTitle.setTextByKey(textKeyValue)
            }
        }
        binding.AfterSalesSelectReasonsContinueButton.setOnClickListener { onContinueButtonClicked(it) }
        binding.reasonSpinner.setTitleTextKey("after_sales_retoure_primary_picker_title")

        // In repair mode the processing spinner is reused for a yes/no question, which
        // hasBeenRepairedOnce reads.
        if ((afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.REPAIR)
        {
            binding.processingSpinner.setTitleTextKey("after_sales_repair_request_secondary_picker_title")
            val middlePickerDataSource = listOf(LocalizationManager.localize("common_yes").toString(),LocalizationManager.localize("common_no").toString())
            binding.processingSpinner.setSpinnerData(middlePickerDataSource)
        }
        else
        {
            binding.processingSpinner.setTitleTextKey("after_sales_retoure_secondary_picker_title")
            // The spinner positions follow this mapping order, and processingType converts a
            // position back to an enum value.
            val middlePickerDataSource = ProcessingType.entries.map { LocalizationManager.localize(it.localizationKey).toString() }
            binding.processingSpinner.setSpinnerData(middlePickerDataSource)
        }

        binding.tertiaryPicker.setTitleTextKey("after_sales_complaint_tertiary_picker_title")
        val tertiaryPickerDataSource = listOf(LocalizationManager.localize("common_yes").toString(),LocalizationManager.localize("common_no").toString())
        binding.tertiaryPicker.setSpinnerData(tertiaryPickerDataSource)
        // The send-back question is shown only for complaints, and userWillSendBackArticle reads
        // it.
        binding.tertiaryPicker.setVisibleOrGone((afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.COMPLAINT)

        binding.serialNumber.setTitleTextKey("after_sales_serial_number_title")
        binding.serialNumber.setVisibleOrGone((afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.REPAIR)

        binding.accessories.setTitleTextKey("after_sales_accessories_title")
        binding.accessories.setVisibleOrGone((afterSalesInterface as AfterSalesActivity?)?.actionType == AfterSalesActionType.REPAIR)


        binding.userComment.setTitleTextKey("after_sales_details_and_error_description_title")
        // When no interface is set, nothing is loaded and the reason spinner keeps whatever data
        // it already has.
        afterSalesInterface?.let { activity ->
            val viewModel = (activity as AfterSalesActivity).getViewModel()
            val complaintType: ComplaintType = ComplaintType.fromAfterSalesType(activity.actionType)
            val liveData = MutableLiveData<DataResult<Any>>()
            // This runs on Dispatchers.Default in the view model's scope, so it is tied to the
            // view model's lifetime rather than to this view's lifetime. Results come back only
            // through liveData.
            viewModel.viewModelScope.launch(Dispatchers.Default) { SubmitComplaintCoroutine(liveData, viewModel, complaintType).invoke() }

            // Observing with viewLifecycleOwner stops updates once the view is destroyed. The
            // reasons fill the reason spinner.
            liveData.observe(this@AfterSalesSelectReasonsFragment.viewLifecycleOwner, FunctionObserver(1, ActionCallback(this, 18)))
        }

        return binding.root
    }

    fun userWillSendBackArticle(): Boolean = binding.tertiaryPicker.getSelectedItemPosition() == 0

    /**
     * Continue clicked event handler. This will trigger the onStepAction method of the AfterSalesInterface.
     *
     * @param view The clicked view.
     */
    @Suppress("UNUSED_PARAMETER")

    private fun onContinueButtonClicked(view: View)
    {
        // The host receives step index 1 and decides what happens next.
        afterSalesInterface?.onStepAction(1)
    }
}
