/*
 * Shows the chemical list with two side drawers holding department and employee filters. onCreate
 * sets the layout and takes the DrawerLayout before calling the base class. onStart builds a
 * FilterViewModel on its first run and shares it with the list fragment. It then attaches the list
 * and each filter fragment that is not already added. Two open flags let the back button close the
 * drawers before leaving the screen.
 */
package eu.galdarex.bgrouplibrary.activities.chemical

import app.adapter.ChemicalListRefreshAction
import app.adapter.DepartmentFilterAction
import app.adapter.EmployeeFilterAction
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import app.ui4.ToolbarActivity
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.address.AddressCallbackAction
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalFilterFragment
import eu.galdarex.bgrouplibrary.fragments.chemical.ChemicalListFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.address.adapter.CallbackAdapter
import chemical.viewmodel.FilterViewModel

 open class ChemicalListActivity : ToolbarActivity() {

    lateinit var drawerLayout: DrawerLayout

    /**
     * Read by onBackPressed and cleared by closeDrawer.
     */
    var departmentDrawerOpen = false
    var employeeDrawerOpen = false
    var departmentFilter = ChemicalFilterFragment()
    var employeeFilter = ChemicalFilterFragment()

    /**
     * Kept for the activity's lifetime; onStart attaches it only when it is not yet added, and
     * results with request code 33 are routed to it.
     */
    internal val listFragment = ChemicalListFragment()
    var viewModel: FilterViewModel? = null

    override fun getScreenTitle(): String = LocalizationManager.localize("chemical_database_title").toString()

    override fun getContainerId(): Int = R.id.main_content

    override fun getErrorDialogCode(): Int = R.string.ga_screen_name_chemical_list

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            33 -> listFragment.onActivityResult(requestCode, resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_interaction)
        findViewById<DrawerLayout>(R.id.drawer_layout).also { drawerLayout = it }
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean = true

    override fun onStart() {
        super.onStart()
        // On later starts the existing view model is handed to the list fragment again rather than
        // rebuilt.
        viewModel?.let {
            listFragment.setViewModel(it)
        } ?: run {
            val viewModel = CallbackAdapter(this).getViewModel(FilterViewModel::class.java)
            this.viewModel = viewModel
            // With no current user or unit, the query is an empty string.
            val uid = currentUser?.unit?.uid ?: ""
            viewModel.query = uid
            val filterLiveData = viewModel.filterLiveData
            // Each new filter value runs the action for this uid, and selectedType switches to the
            // LiveData that the action returns.
            viewModel.selectedType = filterLiveData.switchMap { AddressCallbackAction(8, viewModel, uid).invoke(it) as LiveData<Any?> }
            // Posting null gives the filter its first value, so selectedType can produce a result
            // before any filter is chosen.
            filterLiveData.postValue(null)
            listFragment.setViewModel(viewModel)
        }
        if (!listFragment.isAdded) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content, listFragment)
                    .commit()
        }
        // A fresh department filter is configured each time none is attached, with its type, the
        // unit uid, the refresh action run on close and the selection action.
        if (!departmentFilter.isAdded) {
            departmentFilter = ChemicalFilterFragment()
            departmentFilter.filterType = Filter.Type.DEPARTMENT
            departmentFilter.uid = currentUser?.unit?.uid ?: ""
            departmentFilter.onCloseListener = ChemicalListRefreshAction(this, 0)
            departmentFilter.onSelected = DepartmentFilterAction(this)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.departmentFilterDrawer, departmentFilter)
                    .commit()
        }
        if (!employeeFilter.isAdded) {
            employeeFilter = ChemicalFilterFragment()
            employeeFilter.filterType = Filter.Type.EMPLOYEE
            employeeFilter.uid = currentUser?.unit?.uid ?: ""
            // Same set-up as the department drawer, but the refresh action gets 1 instead of 0.
            employeeFilter.onCloseListener = ChemicalListRefreshAction(this, 1)
            employeeFilter.onSelected = EmployeeFilterAction(this)
            supportFragmentManager.beginTransaction()
                    .replace(R.id.employeeFilterDrawer, employeeFilter)
                    .commit()
        }
    }

    fun closeDrawer() {
        departmentDrawerOpen = false
        employeeDrawerOpen = false
        drawerLayout.closeDrawers()
    }

    override fun onBackPressed() {
        when {
            // Back closes any filter drawer first and leaves the screen only when neither flag is
            // set.
            departmentDrawerOpen || employeeDrawerOpen -> closeDrawer()
            else -> super.onBackPressed()
        }
    }
}
