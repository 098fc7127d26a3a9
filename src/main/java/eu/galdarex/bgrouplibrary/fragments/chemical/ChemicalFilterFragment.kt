/*
 * Shows a filter list of employees or departments as a tree that expands along the current
 * selection. onCreateView derives two query streams from the view model's mediator, feeds the
 * selection (liveDataA) and the name text (liveDataB) into that mediator, and observes only the
 * stream matching filterType. Each emitted result goes through setAdapterData, which flattens the
 * tree with the recursive fillList into one adapter list. Selecting, clearing and typing a name
 * only write to liveDataA or liveDataB, and the mediator turns those writes into new queries. uid
 * and filterType are read in onCreateView, so they must be set before the view is created.
 */
package eu.galdarex.bgrouplibrary.fragments.chemical

import androidx.lifecycle.ViewModelProvider
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import chemical.EntrySortSelectors
import app.chemical.FilterListObserver
import binding.FilterBinding
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.data.db.chemical.HierarchicalOrganizationEntry
import eu.galdarex.bgrouplibrary.fragments.filter.FilterFragment
import filter.DatabaseHolder
import filter.HierarchyFilterItem
import app.list.ListItem
import app.ui3.FunctionObserver
import chemical.viewmodel.CategoryQueryLambda
import chemical.viewmodel.HierarchyLoadLambda
import chemical.viewmodel.ObserverWrapper
import chemical.viewmodel.OrganizationViewModel

class ChemicalFilterFragment : FilterFragment<List<Any>?, String?>() {

    @JvmField var uid: String? = null
    @JvmField var filterType: Filter.Type? = null

    lateinit var viewmodel: OrganizationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewmodel = ViewModelProvider(this).get(OrganizationViewModel::class.java)
        // A missing uid is passed to both queries as an empty string.
        val uid = uid ?: ""
        val liveData = viewmodel.mediatorLive
        // switchMap drops the previous query's LiveData and follows the new one on every mediator
        // change.
        viewmodel.users = liveData.switchMap { CategoryQueryLambda(viewmodel, uid, 0).invoke(it) as LiveData<Any?> }
        viewmodel.departments = liveData.switchMap { CategoryQueryLambda(viewmodel, uid, 1).invoke(it) as LiveData<Any?> }
        liveData.addSource(viewmodel.liveDataA, ObserverWrapper(0, HierarchyLoadLambda(viewmodel, 0)))
        liveData.addSource(viewmodel.liveDataB, ObserverWrapper(0, HierarchyLoadLambda(viewmodel, 1)))
        // Seeding the mediator with an empty pair gives the switchMaps a first value, so a query
        // runs before any selection or name is set.
        liveData.value = Pair(null, null)
        // With a null or other filterType, nothing is observed and the list stays unfilled.
        when (filterType) {
            Filter.Type.EMPLOYEE -> viewmodel.users.observe(viewLifecycleOwner, FunctionObserver(9, FilterListObserver(this, 0)))
            Filter.Type.DEPARTMENT -> viewmodel.departments.observe(viewLifecycleOwner, FunctionObserver(9, FilterListObserver(this, 1)))
            else -> {}
        }

        return binding.root
    }

    override fun onNameFilter(name: String?) {
        viewmodel.liveDataB.value = name
    }

    /**
     * The level argument is the indentation depth and grows by one on each recursive call.
     */
    private fun fillList(level: Int, list: MutableList<ListItem>, entries: List<HierarchicalOrganizationEntry>?) {
        if (level == 0) {
            if (filterType === Filter.Type.EMPLOYEE) {
                // The search row is added before the null check, so an employee list shows it even
                // when entries is null.
                list.add(DatabaseHolder("search"))
            }
        }
        entries ?: return
        val map = entries.toMutableList()
        // Entries are ordered by category and then by name, at every level of the tree.
        for (entry in map.sortedWith(compareBy(EntrySortSelectors.CATEGORY_MAPPER, EntrySortSelectors.NAME_MAPPER))) {
            val organization = entry.entry
            // Without a selection the uid is compared against false, so no entry matches
            val selected = organization?.uid == (viewmodel.liveDataA.value?.entry?.uid ?: false)
            // Entries whose uids contain the selected uid are expanded one level deeper
            val enabled = entry.uids.contains(viewmodel.liveDataA.value?.entry?.uid)
            val item = HierarchyFilterItem(entry, level, entry.entry?.uid, entry.entry?.name, entry.entry?.count, entry.uids, selected, enabled)
            list.add(item)
            // Only entries on the path to the selection are expanded. Other branches stay
            // collapsed.
            if (enabled) {
                fillList(level + 1, list, entry.children?.filterNotNull())
            }
        }
    }

    fun setAdapterData(data: List<HierarchicalOrganizationEntry>?, binding: FilterBinding) {
        // The empty view depends on the raw data, so it can appear next to the search row.
        binding.emptyView.visibility = if (data.isNullOrEmpty()) View.VISIBLE else View.GONE
        val list = ArrayList<ListItem>()
        fillList(0, list, data)
        filterAdapter.enqueueList(list)
    }

    override val filterGravity: Int
        get() = if (filterType == Filter.Type.EMPLOYEE) Gravity.END else Gravity.START

    override fun clearSelection() {
        viewmodel.liveDataA.value = null
    }

    /**
     * Writing the selection reloads the tree through the mediator. onSelected gets nulls when the
     * item is null.
     */
    override fun fireSelection(item: HierarchyFilterItem?) {
        viewmodel.liveDataA.value = item?.entry
        onSelected?.invoke(item?.children, item?.subtitle)
    }

    fun setFilterType(filterType: Filter.Type?) {
        this.filterType = filterType
    }

    fun setUid(uid: String?) {
        this.uid = uid
    }
}
