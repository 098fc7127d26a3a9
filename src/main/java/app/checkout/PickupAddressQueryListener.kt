package app.checkout

import android.widget.SearchView
import app.common.ViewUtils
import app.listeners.ResultObserver
import text.StringUtils
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.fragments.checkout.loadPointsOfService

class PickupAddressQueryListener(val fragment: EditPickupAddressFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(query: String?): Boolean {
        return false
    }

    /**
     * The click & collect code gets the query when the lists are merged or dpd costs are empty. The
     * DPD code is null only when they are not merged and costs are empty. With costs and no merge,
     * only the DPD code carries the query.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        val fragment = fragment
        fragment.loadingAnim(true)
        val dpdCosts = fragment.dpdCosts
        val dpdAndClickCollectMerged = fragment.isDpdAndClickCollectMerged!!
        val context = fragment.searchView.context
        fragment.viewmodel.loadPointsOfService(context, if (!dpdAndClickCollectMerged && StringUtils.isNullOrEmpty(dpdCosts)) null else query, if (dpdAndClickCollectMerged || StringUtils.isNullOrEmpty(dpdCosts)) query else null)
            .observe(fragment.viewLifecycleOwner, ResultObserver(this, 15))
        ViewUtils.toggleKeyboard(fragment.searchView.context)
        fragment.searchView.clearFocus()

        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true
    }
}
