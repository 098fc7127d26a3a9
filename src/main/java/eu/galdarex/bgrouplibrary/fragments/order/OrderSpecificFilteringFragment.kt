/*
 * Order filter that lists selectable options grouped under headings, fetched for the chosen
 * department or else the user's unit. initData shows the list container and starts the fetch,
 * whose result goes to an observer owned by this fragment. A failure can end in the error dialog,
 * whose retry runs initData again. The chosen options are stored when the filter closes, but only
 * once the adapter has been set.
 */
package eu.galdarex.bgrouplibrary.fragments.order

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ExpandableListBinding
import app.common.MainApplication
import dialogs.buildErrorDialog
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.tools.storage.OptionsList
import app.view.util.setVisible as visible
import filter.HierarchyFilterItem
import app.orderfilter.OrderFilterAdapter
import app.core2.ServiceRepository
import app.callbacks3.ResultDispatcher
import eu.galdarex.bgrouplibrary.data.order.OrderHistoryFilterSelection
import eu.galdarex.bgrouplibrary.repository.DataResult

class OrderSpecificFilteringFragment : OrderFilteringFragment()  {

    lateinit var orderSpecificFilteringBinding: ExpandableListBinding

    /**
     * Assigned from the application's client in initData. The !! throws if that client is null.
     */
    lateinit private var serviceHelper: ServiceRepository
    lateinit var adapter: OrderFilterAdapter

    /**
     * Reports Gravity.END to the base filter.
     */
    override val filterGravity: Int
        get() = Gravity.END

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val filterBaseRoot = super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.expandable_list, container, false)
        orderSpecificFilteringBinding = ExpandableListBinding.bind(rootView)

        binding.filterContainer.addView(rootView)

        initData()

        return filterBaseRoot
    }

    override fun initData() {
        super.initData()

        orderSpecificFilteringBinding.content.visible()

        serviceHelper = MainApplication.restClient!!

        // department filter wins, otherwise fall back to the user's unit
        val unitId = if (department == null) {
            user?.unit?.uid
        } else {
            department?.uid
        }

        // The fragment is the lifecycle owner of this observer. Kind 13 files each option under
        // its group and shows the list, or the error dialog.
        repo.fetchOrderFilterSelection(user, unitId)
            .observe(this) { ResultDispatcher(this, 13)(it) }
    }

    override fun onNameFilter(filter: String?) {
        //nothing to name filter here
    }

    override fun fireSelection(item: HierarchyFilterItem?) {
        //nothing to fire here
    }

    open fun saveData() {
        // adapter is lateinit and is not set in this file. The check keeps a close that comes
        // before it has been set from throwing.
        if (this::adapter.isInitialized) {
            val selectedOptions = OptionsList(adapter.selectedOptions)

            storage.storeSpecificFilter(requireContext(), selectedOptions)
        }
    }

    override fun onClose() {
        saveData()
        super.onClose()
    }

    override fun onFilterClosed() {
        saveData()
        super.onFilterClosed()
    }

    /**
     * Retry dismisses the dialog and reruns initData, which starts a new fetch and observer. Close
     * dismisses it and runs onClose, which also saves.
     */
    fun createErrorDialog(): AlertDialog = requireContext().buildErrorDialog(
        DialogInterface.OnClickListener { retry: DialogInterface, which: Int ->
            retry.dismiss()
            initData()
        },
        DialogInterface.OnClickListener { closeId: DialogInterface, which: Int ->
            closeId.dismiss()
            onClose()
        }
    )

    companion object
}
