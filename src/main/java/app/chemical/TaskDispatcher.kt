package app.chemical

import com.google.android.gms.tasks.OnSuccessListener

import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.activities.offers.PromotionListActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionActivity
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment
import eu.galdarex.bgrouplibrary.fragments.chemical.RiskAssessmentListFragment
import eu.galdarex.bgrouplibrary.fragments.chemical.SingleProductListFragment
import eu.galdarex.bgrouplibrary.fragments.myshop.CustomerMenuFragment
import eu.galdarex.bgrouplibrary.fragments.scanreport.ScannerQueueFragment
import eu.galdarex.bgrouplibrary.repository.ResponseCallback
import eu.galdarex.bgrouplibrary.repository.RequestState

import app.common.DialogResult
import app.common.MainApplication
import app.common.ActionCallback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.scanner.ScanResultHandler

/**
 * One class serves many callback interfaces. `kind` picks the branch and `target` is cast to the
 * type that branch expects, so pairing a kind with the wrong target fails with ClassCastException
 * only when the callback fires. The roles that the shrinker merged in from library internals (the
 * transport runtime's event store and backend, CameraX frames, Firebase tasks) are in
 * LibraryTaskDispatcher.
 */
open class TaskDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : SwipeRefreshLayout.OnRefreshListener,
    ActionCallback, ResponseCallback, OnSuccessListener<Any?> {

    override fun onResult(requestState: RequestState, obj: Any?) {
        when (kind == 0) {
            // With the company loaded, the current user is loaded, and then the tiles.
            false -> MainApplication.restClient!!.loadCurrentUser({ (target as CustomerMenuFragment).reloadData(false) }, null, null)
            true -> MainApplication.restClient!!.loadCurrentUser({ (target as CustomerMenuFragment).reloadData(false) }, null, null)
        }
    }

    override fun onAction(result: DialogResult) {
        when (kind) {
            1 -> if (result == DialogResult.RETRY) (target as RiskAssessmentListFragment).load()
            2 -> if (result == DialogResult.RETRY) (target as SingleProductListFragment).load()
            else -> if (result == DialogResult.RETRY) {
                (target as PromotionListActivity).loadData()
            }
        }
    }

    override fun onRefresh() {
        when (kind) {
            0 -> {
                val obj: ChemicalListFragment = target as ChemicalListFragment
                obj.reloadListFragment()
            }
            4 -> (target as InvoiceListActivity).loadInvoices()
            10 -> {
                val obj = target as ScannerQueueFragment
                obj.synchronize()
            }
            11 -> (target as OrderListActivity).loadOrders(false)
            14 -> (target as SubscriptionActivity).loadSubscriptions()
            else -> (target as SubscriptionDetailsActivity).loadSubscriptionDetails()
        }
    }

    override fun onSuccess(v: Any?) {
        when (kind == 7) {
            false -> {
                val handler = target as ScanResultHandler
                handler.invoke(v)
            }
            true -> {
                val handler = target as ScanResultHandler
                handler.invoke(v)
            }
        }
    }
}
