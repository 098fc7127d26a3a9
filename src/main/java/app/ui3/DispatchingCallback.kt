/*
 * Serves several callback roles, and each role casts target and extra to the types it needs. A
 * kind of 1 pairs a FilterView target with a PickerStateListener extra; other kinds expect a
 * SearchActivity in extra and a SearchView in target. The accept and reject callbacks expect a
 * Resource holding a PointOfServiceList in extra. onFailed expects a CountryLanguageFragment and a
 * Country, and the article helpers expect an after-sales fragment with its adapter. A wrong pair
 * surfaces as a ClassCastException only when the mismatched method runs.
 */
package app.ui3

import app.aftersales.select.AfterSalesArticleAdapter
import aftersales.AfterSalesArticleItem
import android.view.View
import androidx.appcompat.widget.SearchView
import app.handlers.PickerStateListener
import app.ui4.ActionCallback
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.SearchActivity
import eu.galdarex.bgrouplibrary.data.localization.Country
import eu.galdarex.bgrouplibrary.data.store.PointOfServiceList
import eu.galdarex.bgrouplibrary.fragments.CountryLanguageFragment
import eu.galdarex.bgrouplibrary.fragments.aftersales.AfterSalesSelectArticleFragment
import eu.galdarex.bgrouplibrary.data.Resource
import eu.galdarex.bgrouplibrary.tools.FirebaseTracking
import eu.galdarex.bgrouplibrary.tools.LocalizationLoadListener
import eu.galdarex.bgrouplibrary.views.BgroupSearchView
import eu.galdarex.bgrouplibrary.views.order.FilterView
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect
import app.common.ViewUtils
import java.util.Timer
import app.listeners.SearchTask

// One class serving several callback roles; `kind` selects which behaviour an instance performs.
// The roles that library internals merged into it (no job goes through them) are in LibraryDispatchingCallback.
class DispatchingCallback : ActionCallback, LocalizationLoadListener, SearchView.OnQueryTextListener {
    /**
     * Fixed at construction; the query-text callbacks branch on whether it equals 1.
     */
    val kind: Int
    var target: Any? = null
    var extra: Any? = null
    /**
     * Takes extra before target, unlike the next constructor.
     */
    constructor(kind: Int, extra: Any?, target: Any?) {
        this.kind = kind
        this.extra = extra
        this.target = target
    }
    /**
     * Same fields as above with target first; flag is ignored.
     */
    constructor(kind: Int, target: Any?, extra: Any?, flag: Boolean) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }
    /**
     * Always sets kind 1, the FilterView branch of the query callbacks.
     */
    constructor(filterView: FilterView, handler: PickerStateListener) {
        this.kind = 1
        this.target = filterView
        this.extra = handler
    }


    /**
     * Accepted and rejected differ only in the flag passed to createPickupAddressFragment.
     */
    override fun onAccepted() {
        // When the resource carries no data, showPickupAddressFragment receives null instead of a
        // new fragment.
        val selectedServiceList = (extra as Resource<*>).data as PointOfServiceList?
        val view = target as AvailabilityIncludingClickCollect
        view.showPickupAddressFragment(
            selectedServiceList?.let { view.createPickupAddressFragment(it, true) }
        )
    }


    override fun onRejected() {
        val selectedServiceList = (extra as Resource<*>).data as PointOfServiceList?
        val view = target as AvailabilityIncludingClickCollect
        view.showPickupAddressFragment(
            selectedServiceList?.let { view.createPickupAddressFragment(it, false) }
        )
    }

    override fun onFailed() {
        val countryLanguageFragment = extra as CountryLanguageFragment
        // A detached fragment is left untouched, with no dialog hidden and no listener called.
        if (!countryLanguageFragment.isAdded) {
            return
        }

        countryLanguageFragment.hideProgressDialog()
        if (countryLanguageFragment.mListener != null) {
            // The second argument is true only when an initial country exists and the target
            // Country differs from it; with no initial country it is false.
            countryLanguageFragment.mListener.onCountryLanguageSaved(
                true,
                countryLanguageFragment.mInitialCountry != null &&
                    (target as Country) != countryLanguageFragment.mInitialCountry
            )
        }
    }

    fun setArticleSelection(
        excludedItem: AfterSalesArticleItem,
        value: Int
    ) {
        val fragment = (target as AfterSalesSelectArticleFragment)
        // Items equal to excludedItem get value and every other item gets 0, so one selection
        // clears the rest; a null list changes nothing, but the adapter still refreshes.
        fragment.afterSalesArticleItemList?.let { list ->
            list.indices.forEach { idx ->
                if (list[idx] == excludedItem) {
                    list[idx].selectedAmount = value
                } else {
                    list[idx].selectedAmount = 0
                }
            }
        }
        (extra as AfterSalesArticleAdapter).refresh()
    }

    fun setAllSelected(selected: Boolean) {
        val frag = target as AfterSalesSelectArticleFragment
        // Without the detach, setChecked would fire onAllSelectedChangedListener for this
        // programmatic change.
        val checkbox = frag.binding.selectAllCheckBox
        checkbox.setOnCheckedChangeListener(null) // temp detach
        checkbox.setChecked(selected)
        checkbox.setOnCheckedChangeListener(frag.onAllSelectedChangedListener) // reattach
    }
    override fun onQueryTextChange(s: String?): Boolean {
        when (kind) {
            // The filter role ignores typing and acts only on submit.
            1 -> {}
            else -> {
                val valid = !s.isNullOrBlank()

                val activity = extra as SearchActivity
                // Debounce: suggestions are asked 500 ms after the last qualifying change, and only for
                // valid text of at least 3 chars that differs from lastQuery and is not
                // suppressed.
                if (valid && s!!.length >= 3 && !activity.wasPaused && s != activity.lastQuery) {
                    // A cancelled Timer cannot schedule again, so a fresh one replaces it for each
                    // new task.
                    activity.debounceTimer.cancel()
                    activity.debounceTimer = Timer()
                    activity.debounceTimer.schedule(SearchTask(activity, s, 1), 500)
                }
                // Text repeating the last query, or the first change after a pause, drops focus
                // and the keyboard instead of searching.
                if (activity.wasPaused || s!! == activity.lastQuery) {
                    (target as SearchView).clearFocus()
                    activity.hideKeyboard(activity.findViewById<View>(R.id.ll_parent))
                }
                // Recorded on every change, so the next comparison uses this text whether or not a
                // request was scheduled.
                activity.lastQuery = s
                // Clearing the flag makes the pause suppression last for one change only.
                activity.wasPaused = false
            }
        }
        // The SearchView's own handling (its suggestions) goes on.
        return false
    }

    override fun onQueryTextSubmit(s: String?): Boolean {
        return when (kind) {
            // Returning true marks the submit as handled after the keyboard is hidden and the text
            // goes to the handler.
            1 -> {
                val filterView = target as FilterView
                ViewUtils.hideKeyboardFor(filterView.ord.filterSearch as BgroupSearchView)
                (filterView.ord.filterSearch as BgroupSearchView).clearFocus()
                val handler = extra as PickerStateListener
                if (s != null) {
                    handler.showMessage(s)
                }
                true
            }
            else -> {
                // The double negation cancels, so blank or null text returns false and no search
                // runs.
                if (!!s.isNullOrBlank()) {
                    false
                } else {
                    val activity = extra as SearchActivity
                    // Only submissions made while no suggestions were showing are logged, and the
                    // flag is then reset for the next query.
                    if (!activity.suggestionsShown) {
                        FirebaseTracking.logCategoryEvent(
                            activity.getString(R.string.ga_event_name_search), activity.getString(R.string.ga_event_category_search),
                            activity.getString(R.string.ga_event_action_search_submitted), s
                        )
                    }
                    activity.suggestionsShown = false
                    // Stops a pending debounced suggestion request from firing after the full
                    // search starts.
                    activity.debounceTimer.cancel()
                    (target as SearchView).clearFocus()
                    activity.performSearch(s)
                    true
                }
            }
        }

    }
}
