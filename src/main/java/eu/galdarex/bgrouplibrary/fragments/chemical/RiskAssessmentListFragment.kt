/*
 * Shows risk assessments as a list page that follows the shared filter. load first drops earlier
 * observers, then rebuilds the view model's risk assessment LiveData as a switchMap over the
 * filter LiveData and observes it. Each filter change therefore reaches processingData, which
 * turns the result into list items or an error dialog. The first onResume starts loading, and the
 * adapter's load listener and the dialog's retry call load again.
 */
package eu.galdarex.bgrouplibrary.fragments.chemical

import app.chemical.adapter.RiskAssessmentItem
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.lifecycle.switchMap
import app.callbacks.MultiHandlerLambda
import app.common.DialogResult
import com.google.gson.Gson
import eu.galdarex.bgrouplibrary.activities.chemical.ChemicalRiskAssessmentDetailActivity
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentList
import eu.galdarex.bgrouplibrary.data.db.chemical.Filter
import eu.galdarex.bgrouplibrary.repository.DataResult
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.list.EmptyTextItem as MessageItem
import app.list.ListItem

open class RiskAssessmentListFragment : SingleProductListFragment() {
	/**
	 * Starts false and is set by the first onResume, so later resumes do not reload.
	 */
	override var initialLoad = false
	@JvmField
	var initialSearch = false
	private var observedRiskAssessments: LiveData<*>? = null
	private var observedProducts: LiveData<*>? = null

	/**
	 * Chooses the empty-list text from the filter: query "acid" with name "Lab" gives "acid +
	 * Lab", and only one of the two gives that value alone. A type with neither text gives one
	 * generic key; no filter, or no query and no type, gives the other.
	 */
	private fun constructErrorMessage(filter: Filter?): String {
		return if (filter != null && (filter.query != null || filter.type != null)) {
			val bothNotEmpty = !filter.query.isNullOrEmpty() && !filter.name.isNullOrEmpty()
			val areaNullOrEmpty = filter.name.isNullOrEmpty()
			val productNullOrEmpty = filter.query.isNullOrEmpty()

			when {
				bothNotEmpty -> {
					LocalizationManager.localizeWithArgs(
						"chemical_riskassessmen_no_risk_assessment_filter",
						"${filter.query} + ${filter.name}"
					).toString()
				}
				!productNullOrEmpty -> {
					LocalizationManager.localizeWithArgs(
						"chemical_riskassessmen_no_risk_assessment_filter",
						filter.query
					).toString()
				}
				!areaNullOrEmpty -> {
					LocalizationManager.localizeWithArgs(
						"chemical_riskassessmen_no_risk_assessment_filter",
						filter.name
					).toString()
				}
				else -> {
					LocalizationManager.localize("chemical_riskassessment_list_empty")
						.toString()
				}
			}
		} else {
			LocalizationManager.localize("chemical_risk_assessment_list_empty").toString()
		}
	}

	fun processingData(result: DataResult<*>?) {
		hideProgressIndicator()

		// A null result only hides the progress indicator and leaves isLoading as it is.
		result?.let { entireData ->
			isLoading = false

			if (entireData.state.completed) {
				// A completed result whose list is null becomes an empty list, which then receives
				// the message item.
				val riskAssessments = entireData.data as RiskAssessmentList?
				riskAssessments?.riskAssessments?.let {
					arrayListOf<ListItem>().apply {
						it.forEach {
							riskAssessmentData ->

							add(RiskAssessmentItem(riskAssessmentData))
						}
					}
				} ?: arrayListOf()
			} else {
				showErrorDialog(entireData.state.error) { action: DialogResult ->
					when (action) {
						DialogResult.RETRY -> load()
						else -> {}
					}
				}
				// Null skips the adapter update, so the list keeps its old rows behind the dialog.
				null
			}?.let { data ->
				if (data.isEmpty()) data.add(
					MessageItem(
						constructErrorMessage(
							viewModel.filterLiveData.value
						)
					)
				)
				triggerAdapter(data)
			}
		}
	}

	override fun load() {
		isLoading = true
		showProgressIndicator()

		// Removing the old sources' observers keeps repeated loads from delivering each result
		// more than once.
		observedRiskAssessments?.removeObservers(this)
		viewModel.run {
			riskAssessmentsLiveData = filterLiveData.switchMap { filter -> loadRiskAssessments(filter) }
			// Re-emit the current filter so the new source starts loading
			filterLiveData.setValue(filterLiveData.value)
		}

		viewModel.riskAssessmentsLiveData.observe(this) { riskAssessmentList ->
			processingData( result = riskAssessmentList )
		}
		observedRiskAssessments = viewModel.riskAssessmentsLiveData

		observedProducts?.removeObservers(this)
		viewModel.run {
			// The second source, fetched with false, is replaced in the same way, and its results
			// go to onProductsFetched.
			observedProducts = repository.fetchRiskAssessments(false).also {
				it.observe(this@RiskAssessmentListFragment) { productList -> onProductsFetched(productList) }
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return super.onCreateView(inflater, container, savedInstanceState).apply {
			// The tapped item's assessment is sent to the detail screen as Gson JSON under the
			// RISK_ASSESSMENT key.
			adapter.loadListener = { load() }
			// A tapped risk assessment opens its details.
			adapter.detailHandler = MultiHandlerLambda(25, this@RiskAssessmentListFragment, { item: Any? ->
				startActivity(Intent(requireContext(), ChemicalRiskAssessmentDetailActivity::class.java)
						.putExtra("RISK_ASSESSMENT", Gson().toJson((item as RiskAssessmentItem).assessment)))
			})
		}
	}

	override fun onResume() {
		super.onResume()

		if (initialLoad.not()) {
			initialLoad = true
			triggerLoading()
		}
	}

	override fun triggerLoading() {
		load()
	}
}
