package app.checkout

import android.widget.SearchView
import app.common.ViewUtils
import app.listeners.ResultObserver
import text.StringUtils
import eu.galdarex.bgrouplibrary.fragments.checkout.EditPickupAddressFragment
import eu.galdarex.bgrouplibrary.repository.UserDataRepository

class PickupAddressQueryListener(val fragment: EditPickupAddressFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextChange(query: String?): Boolean {
        return false
    }

    /**
     * The first argument gets the query when the lists are merged or dpd costs are empty. The
     * second is null only when they are not merged and costs are empty. With costs and no merge,
     * only the second argument carries the query.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        val fragment = fragment
        fragment.loadingAnim(true)
        val dpdCosts = fragment.dpdCosts
        val dpdAndClickCollectMerged = fragment.isDpdAndClickCollectMerged!!
        val context = fragment.searchView.context
        UserDataRepository.getInstance(context).getPointsOfService(if (dpdAndClickCollectMerged || StringUtils.isNullOrEmpty(dpdCosts)) query else null, if (!dpdAndClickCollectMerged && StringUtils.isNullOrEmpty(dpdCosts)) null else query, false)
            .observe(fragment.viewLifecycleOwner, ResultObserver(this, 15))
        ViewUtils.toggleKeyboard(fragment.searchView.context)
        fragment.searchView.clearFocus()

        // Returning true marks the submit as handled, so SearchView takes no default action.
        return true
    }
}
