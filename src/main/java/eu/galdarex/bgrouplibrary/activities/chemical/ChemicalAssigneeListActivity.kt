/*
 * Lists the assignees passed in the intent as a serializable AssigneeList, split under two headers
 * into users and customers, and filters them by name as the user types. onCreate binds the layout
 * and wires the recycler view to the adapter and the search field to searchWatcher. It then shows
 * the unfiltered list. filterAssignees reads the intent extra anew on each call and hands the
 * result to showAssignees, which rebuilds the adapter's whole item list.
 */
package eu.galdarex.bgrouplibrary.activities.chemical

import app.ui4.ItemAdapter
import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui4.ToolbarActivity
import app.binding.ActivityChemicalAssigneeListBinding
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.db.chemical.Assignee
import eu.galdarex.bgrouplibrary.data.db.chemical.AssigneeList
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.list.HeaderItem
import app.list.TextHeaderItem
import app.listeners.MultiTextWatcher

class ChemicalAssigneeListActivity : ToolbarActivity() {

    companion object {
        private const val ASSIGNEE_HEADER_TITLE = "title"
    }

    val adapter by lazy { ItemAdapter() }
    val searchWatcher = MultiTextWatcher(this, 4)

    override fun getScreenTitle(): String = LocalizationManager.localize("chemical_database_assigned_to").toString()

    fun filterAssignees(query: String?) {
        val assigneeList = intent?.let {
            // API 33 and later use the typed getSerializableExtra; older levels use a safe cast,
            // and a missing or wrong-typed extra gives null.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializableExtra("extra.assignee.list", AssigneeList::class.java)
            } else {
                it.getSerializableExtra("extra.assignee.list") as? AssigneeList
            }
        }
        // Assignees without a name are dropped here, so the name!! in the query filter cannot
        // fail; a missing list becomes an empty one.
        val assignees = assigneeList?.data?.toMutableList()?.filter { it.name != null } ?: emptyList()
        if (query == null) {
            showAssignees(assignees)
        } else {
            // Matching is a case-insensitive substring test; for example, the query "lab" keeps
            // "Main Lab".
            showAssignees(assignees.filter { it.name!!.contains(query, ignoreCase = true) })
        }
    }

    fun showAssignees(assignees: List<Assignee>) {
        val items = mutableListOf<Any>()
        // Only an explicit false or true places an assignee, so one with a null isCustomer appears
        // in neither section.
        val assignedUsers = assignees.filter { it.isCustomer == false }
        if (assignedUsers.isNotEmpty()) {
            items.add(HeaderItem(ASSIGNEE_HEADER_TITLE, "chemical_database_assigned_users", "", true))
            for (item in assignedUsers) {
                val name = item.name ?: ""
                items.add(TextHeaderItem(item.name,name))
            }
        }
        val assignedCustomers = assignees.filter { it.isCustomer == true }
        if (assignedCustomers.isNotEmpty()) {
            items.add(HeaderItem(ASSIGNEE_HEADER_TITLE, "chemical_database_assigned_customers", "", true))
            for (item in assignedCustomers) {
                val name = item.name ?: ""
                items.add(TextHeaderItem(item.name,name))
            }
        }

        adapter.submitList(items)
    }

    override fun getContainerId(): Int = R.id.main_content

    override fun onCreate(savedInstanceState: Bundle?) {
        val rowsBinding = ActivityChemicalAssigneeListBinding.inflate(layoutInflater)
        setContentView(rowsBinding.root)
        super.onCreate(savedInstanceState)
        backgroundHelper = rowsBinding
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        with(rowsBinding) {
            rvResults.layoutManager = LinearLayoutManager(this@ChemicalAssigneeListActivity)
            rvResults.adapter = adapter
            vSearchField.addTextChangedListener(searchWatcher)
        }
        filterAssignees(null)
    }
}
