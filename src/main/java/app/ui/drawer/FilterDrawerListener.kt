/*
 * Reacts only to a filter drawer closing on an invoice or order list activity; slide, open and
 * state-change events do nothing. The id of the closed drawer's view decides whether the
 * date-range fragment or the specific-filter fragment receives onFilterClosed. The order branch
 * then also reloads filter data, updates the filter view and calls loadOrders(false), while the
 * invoice branch reloads nothing itself.
 */
package app.ui.drawer

import android.view.View
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.activities.order.OrderListActivity
import eu.galdarex.bgrouplibrary.views.order.FilterView
import androidx.drawerlayout.widget.DrawerLayout

/**
 * kind 0 requires target to be an InvoiceListActivity; any other kind requires an
 * OrderListActivity. A mismatched target throws ClassCastException when onDrawerClosed runs.
 */
class FilterDrawerListener(
    private val target: ToolbarActivity,
    private val kind: Int
) : DrawerLayout.DrawerListener {
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    override fun onDrawerOpened(drawerView: View) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        when (kind) {
            0 -> {
                val activity = target as InvoiceListActivity
                // When the id matches neither filter drawer, the invoice branch does nothing.
                if (drawerView.id === R.id.filter_date_range) {
                    activity.dateFilterFragment.onFilterClosed()
                }
                if (drawerView.id === R.id.filter_specific) {
                    activity.specificFilterFragment.onFilterClosed()
                }
            }
            else -> {
                val activity = target as OrderListActivity
                if (drawerView.id === R.id.filter_date_range) {
                    activity.dateFilteringFragment.onFilterClosed()
                }
                if (drawerView.id === R.id.filter_specific) {
                    activity.specificFilteringFragment.onFilterClosed()
                    // The binding field uptimeMillis is cast to FilterView, and the cast throws if
                    // it holds another view type; its decline button is shown only after the
                    // specific-filter drawer closes.
                    val filterView = activity.binding.uptimeMillis as FilterView
                    filterView.declineButton.visibility = View.VISIBLE
                }
                // These three calls run after any drawer on the order list closes, not just the
                // two filter drawers.
                activity.loadFilterData()
                activity.updateFilterView()
                activity.loadOrders(false)
            }
        }
    }

    override fun onDrawerStateChanged(newState: Int) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }
}
