/*
 * Shows the chemical list screen: a tabbed ViewPager of list pages under a search bar, all driven
 * by a shared FilterViewModel. The host must pass that view model in through setViewModel before
 * onActivityCreated. Typing, Enter, a scanned code and the remove icon all change the filter in
 * that view model, and onStart redraws the search bar from each new filter value. The drawer
 * buttons open and close the activity's drawers, and pull-to-refresh reloads only the page on
 * screen.
 */
package eu.galdarex.bgrouplibrary.fragments.chemical

import app.chemical.adapter.ViewPagerItem as ChemicalListPages
import app.chemical.ProductPagerAdapter as ChemicalListViewPagerAdapter
import app.settings.fetch.DeferredTask
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalListActivity
import eu.galdarex.bgrouplibrary.activities.scanner.ScannerActivity
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.databinding.FragmentChemicalListWithRiskAssessmentBinding
import eu.galdarex.bgrouplibrary.fragments.MasterFragment
import app.view.util.setGone as gone
import extensions.hide
import extensions.setupTabs
import app.view.util.setVisible as visible
import chemical.viewmodel.FilterViewModel

internal class ChemicalListFragment : MasterFragment() {

	/**
	 * Set in onActivityCreated, which runs after onCreateView; the click lambdas read it only when
	 * tapped, so they see the assigned value.
	 */
	lateinit var parent: ChemicalListActivity
	private lateinit var viewPager: ViewPager
	private lateinit var rootView: ViewGroup
	private lateinit var refreshLayout: SwipeRefreshLayout
	/**
	 * Assigned only through setViewModel; fillLayout and onStart read it, so skipping that call
	 * throws UninitializedPropertyAccessException.
	 */
	private lateinit var viewModel : FilterViewModel

	/**
	 * Computed once, on first read in fillLayout, by casting the DeferredTask result to Boolean,
	 * and then passed to the page list.
	 */
	private val riskManagementAllowed : Boolean by lazy {
		DeferredTask(this, 28).invoke() as Boolean
	}

	private val textWatcher = SearchTextWatcher(this)

	// Applies the typed text on Enter and always hides the soft keyboard
	val editorActionListener = TextView.OnEditorActionListener { view, actionId, event ->
		if (actionId == EditorInfo.IME_NULL && event?.action == KeyEvent.ACTION_DOWN) {
			applyFilter(query = view.text.toString())
		}
		val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
		imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
		true
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState);
		parent = activity as ChemicalListActivity
		fillLayout()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		// The root is inflated without attaching and cast to RelativeLayout, so the layout's root
		// must stay that type.
		return inflater.inflate(R.layout.fragment_chemical_list_with_risk_assessment, container, false).let {
			viewBinding = FragmentChemicalListWithRiskAssessmentBinding.bind(it)
			refreshLayout = (viewBinding as FragmentChemicalListWithRiskAssessmentBinding).swipeRefreshLayout
			refreshLayout.setOnRefreshListener { this.reloadListFragment() }
			rootView = it as RelativeLayout
			viewPager = (viewBinding as FragmentChemicalListWithRiskAssessmentBinding).viewPager
			(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).searchItemRoot.btnEmployee.setOnClickListener { toggleEmployeeFilterFragment() }
			(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).searchItemRoot.btnAreas.setOnClickListener { toggleDepartmentFilterFragment() }
			(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).searchItemRoot.etSearch.addTextChangedListener(textWatcher)
			(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).searchItemRoot.etSearch.setOnEditorActionListener(editorActionListener)
			(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).searchItemRoot.btnScan.setOnClickListener {
				// Request code 33 must match the check in onActivityResult.
				parent.startActivityWithTransitionForResult(33, Intent(parent, ScannerActivity::class.java).putExtra("SCANNING_MODE", 3))
			}
			rootView
		}
	}

	fun hideRefreshLoadingAnimation() {
		refreshLayout.isRefreshing = false
	}

	/**
	 * When the start drawer is open, the tap closes it through the activity; otherwise the
	 * activity flag is set and then the start drawer opens.
	 */
	private fun toggleDepartmentFilterFragment() {
		val drawerLayout = parent.drawerLayout
		if (drawerLayout.isDrawerOpen(Gravity.START)) {
			parent.closeDrawer()
		} else {
			parent.employeeDrawerOpen = true
			val drawerLayout2 = parent.drawerLayout
			drawerLayout2.openDrawer(Gravity.START)
		}
	}

	/**
	 * Same toggle as above, for the end drawer and the activity's departmentDrawerOpen flag.
	 */
	private fun toggleEmployeeFilterFragment() {
		val drawerLayout = parent.drawerLayout
		if (drawerLayout.isDrawerOpen(Gravity.END)) {
			parent.closeDrawer()
		} else {
			parent.departmentDrawerOpen = true
			val drawerLayout2 = parent.drawerLayout
			drawerLayout2.openDrawer(Gravity.END)
		}
	}

	fun applyFilter (
		query: String?
	){
		viewModel.updateQuery(query)
		query?.let {
			viewModel.updateQuery(query)
		} ?: run {
			// A null query resets the filter: no type (all products) and every other field null.
			viewModel.filterLiveData.setValue(Filter(
				null,
				null,
				null,
				null,
			))
		}
	}

	override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
		when {
			requestCode == 33 && resultCode == Activity.RESULT_OK -> {
				// Writing the scanned code into the search field fires the registered text
				// watcher, just as typing would; a missing extra leaves the field unchanged.
				data?.getStringExtra("PRODUCT_CODE")?.let {
					(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).searchItemRoot.etSearch.setText(it)
				}
			}
			else -> {
				super.onActivityResult(requestCode, resultCode, data)
			}
		}
	}

	/**
	 * Looks up the adapter's cached fragment for the current page index; a page that is not
	 * cached, or is not a SingleProductListFragment, is skipped, so the pull does nothing.
	 */
	fun reloadListFragment() {
		(viewPager.adapter as ChemicalListViewPagerAdapter).fragmentCache.get(viewPager.currentItem)?.let {
			(it as? SingleProductListFragment)?.apply {
				reload()
			}
		}
	}

	private fun fillLayout(){
		val pagerAdapter = ChemicalListPages(
			childFragmentManager,
			riskManagementAllowed,
			viewModel,
		)
		// Throws if the page list holds no fragment manager.
		val fragmentManager = pagerAdapter.fragmentManager!!
		val outdatedRiskAssessmentsFragment = ChemicalListViewPagerAdapter(fragmentManager, pagerAdapter)
		viewPager.adapter = outdatedRiskAssessmentsFragment
		(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).tabLayout.setupWithViewPager(viewPager)
		(viewBinding as FragmentChemicalListWithRiskAssessmentBinding).tabLayout.setupTabs(pagerAdapter.visible)
	}

	/**
	 * No filter, or a filter without a type, shows the employee and area buttons; a filter with a
	 * type hides them and shows its name next to a remove icon, so a type with name "Lab" puts
	 * "Lab" in tvFilter.
	 */
	fun adjustSearchBar(filter: Filter?) {
		with(viewBinding as FragmentChemicalListWithRiskAssessmentBinding){
			// Set again on every call; the remove icon clears the view model filter and both
			// drawer selections together, so they stay in step.
			searchItemRoot.ivRemove.setOnClickListener {
				viewModel.updateFilter(
					null,
					null,
					null,
				)
				parent.employeeFilter.clearSelection()
				parent.departmentFilter.clearSelection()
			}

			when {
				filter?.type == null -> {
					searchItemRoot.tvFilter.gone()
					searchItemRoot.ivRemove.gone()

					searchItemRoot.btnEmployee.visible()
					searchItemRoot.btnAreas.visible()
					searchItemRoot.dividerOne.visible()
					searchItemRoot.tvFilter.text = null
				}
				else -> {
					searchItemRoot.tvFilter.visible()
					searchItemRoot.ivRemove.visible()

					searchItemRoot.btnEmployee.hide()
					searchItemRoot.btnAreas.hide()
					searchItemRoot.dividerOne.hide()
					searchItemRoot.tvFilter.text = filter.name
				}
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Each new filter value, including the one already held when observing starts, redraws the
		// search bar.
		viewModel.filterLiveData.observe(this) { l: Filter? -> adjustSearchBar( filter = l )}
	}

	fun setViewModel(viewModel: FilterViewModel) {
		this.viewModel = viewModel
	}
}
