/*
 * Lets the user pick one department from a list passed in the intent extras, with one department
 * optionally preselected. When the user goes back, the current selectedDepartment is returned as
 * the result. The toolbar colour depends on the source extra. populateDepartments turns the list
 * into divider, item and spacer rows, and each item row receives the activity itself.
 */
package eu.galdarex.bgrouplibrary.activities

import eu.galdarex.bgrouplibrary.R
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Menu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ScreenContentBinding
import eu.galdarex.bgrouplibrary.data.user.Department
import eu.galdarex.bgrouplibrary.tools.localize
import app.list.DividerItem
import app.ui4.ItemAdapter
import app.list.ListItem
import app.list.SpacerItem
import app.ui4.NotificationActivity
import app.ui4.SearchQueryListener
import app.ui4.SubsidiaryItem
import utils.initSearchView

class SubsidiaryChooserActivity : NotificationActivity() {
    override fun getContainerId() = 2131429098
    override fun getErrorDialogCode() = R.string.ga_screen_name_subsidiary_chooser

    /**
     * The result is always RESULT_OK, and it carries selectedDepartment under the same key used
     * for the preselection, even when that value is null.
     */
    override fun onBackPressed() {
        val stubIntent = Intent()
        val extras = Bundle()
        extras.putSerializable("SUBSIDIARY_CHOOSER_ACTIVITY_ITEM", selectedDepartment)
        stubIntent.putExtras(extras)
        setResult(Activity.RESULT_OK, stubIntent)
        finish()
        overridePendingTransition(R.anim.activity_pop_in, R.anim.activity_pop_out)
    }

    /**
     * Starts from the SUBSIDIARY_CHOOSER_ACTIVITY_ITEM extra and is what onBackPressed returns.
     */
    var selectedDepartment: Department? = null
    var pendingResult: Any? = null
    /**
     * Null until onCreate sets it to this activity, which happens before any SubsidiaryItem is
     * built.
     */
    var chooserActivity: SubsidiaryChooserActivity? = null

    override fun onCreateOptionsMenu(menu: Menu) = false

    var departments = listOf<Department>()
    /**
     * The adapter is created on first access, in onCreate.
     */
    private val adapterHolder = lazy { ItemAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ScreenContentBinding.inflate(layoutInflater)
        this.backgroundHelper = binding
        setContentView(binding.root)

        val source = intent
            ?.extras
            ?.getString("SUBSIDIARY_CHOOSER_ACTIVITY_SOURCE")

        // A missing source or "CheckoutActivity" uses the checkout colour, and any other source
        // uses blue.
        val theColor = when (source) {
            null, "CheckoutActivity" -> R.color.checkout_toolbar_background
            else -> R.color.user_theme_blue
        }.let { ContextCompat.getColor(this, it) }

        val toolbar = binding.classesToolbar
            .apply {
                background = ColorDrawable(theColor)
            }

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The safe cast turns a missing extra, or one that is not a List, into an empty list.
        val departments = intent
            ?.extras
            ?.getSerializable("SUBSIDIARY_CHOOSER_ACTIVITY_LIST") as? List<Department>
            ?: listOf()

        // When this extra is absent, selectedDepartment stays null and no row is preselected.
        val extraItem = intent
            ?.extras
            ?.getSerializable("SUBSIDIARY_CHOOSER_ACTIVITY_ITEM") as Department?

        chooserActivity = this

        val mLayoutManager = LinearLayoutManager(this)
        val searchView = binding.searchQuery

        binding.classesRecycler.run {
            adapter = adapterHolder.value
            layoutManager = mLayoutManager
        }

        searchView.initSearchView()
        searchView.run {
            queryHint = "settings_department".localize().toString()
            // Tapping the collapsed search view expands it.
            setOnClickListener { isIconified = false }
            setOnQueryTextListener(SearchQueryListener(this, this@SubsidiaryChooserActivity))
            clearFocus()
        }

        this.departments = departments

        if (extraItem != null) {
            selectedDepartment = extraItem
        }

        populateDepartments(departments, selectedDepartment)
    }

    /**
     * A null list leaves the adapter unchanged. Each non-null department becomes a divider, an
     * item and a divider, with a spacer between groups. For example, two departments with no nulls
     * produce seven rows.
     */
    fun populateDepartments(departmentList: List<Department?>?, preselect: Department?) {
        if (departmentList == null) return

        val listItems: MutableList<ListItem> = ArrayList()
        val lastIndex = departmentList.lastIndex

        departmentList.filterNotNull().forEachIndexed { index, department ->
            listItems.add(DividerItem("Spacer_$index"))
            listItems.add(SubsidiaryItem(department, preselect, chooserActivity))
            listItems.add(DividerItem("Spacer_$index"))

            if (index != lastIndex)
                listItems.add(SpacerItem("d_$index"))
        }

        // The rows are cleared first, so every call replaces the whole list instead of appending
        // to it.
        adapterHolder.value.run {
            clearItems()
            enqueueList(listItems)
        }
    }
}
