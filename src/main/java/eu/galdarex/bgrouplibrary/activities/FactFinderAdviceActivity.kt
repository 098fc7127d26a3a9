/*
 * Runs a step-by-step advisor flow in which each step is a fragment added to the container and to
 * the back stack. A ResultsViewModel keeps the current index and two aligned lists: history holds
 * the questions and results holds the answers. onCreate seeds the model from the intent on the
 * first start and shows the current step only when there is no saved state, because the fragment
 * manager restores the stack after recreation. Back removes one step from the model and from the
 * fragment stack together.
 */
package eu.galdarex.bgrouplibrary.activities

import android.os.Bundle
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.search.AdvisorQuestion
import app.binding.ActivityFactFinderAdviceBinding
import eu.galdarex.bgrouplibrary.fragments.FactFinderAdviceStepFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.ui4.ResultsViewModel
import app.ui4.ToolbarActivity
import androidx.lifecycle.ViewModelProvider as ScopedViewModelProvider

class FactFinderAdviceActivity : ToolbarActivity() {
    lateinit var mViewModel: ResultsViewModel

    override fun getScreenTitle(): String? {
        return LocalizationManager.localize("search_factfinder_advice_title").toString()
    }

    override fun getContainerId(): Int {
        return R.id.container
    }

    override fun getErrorDialogCode(): Int {
        return R.string.ga_screen_name_fact_finder_advice
    }

    override fun showsBaseMenu(): Boolean {
        return false
    }

    /**
     * The fragment gets selectedIndex + 1 as its step number, for example 2 when selectedIndex is
     * 1, together with the query and the given question and answer.
     */
    fun showAdviceStep(adviceAnswer: String, adviceQuestion: AdvisorQuestion?, animate: Boolean) {
        supportFragmentManager.beginTransaction().apply {
            if (animate) {
                // Only steps opened after the first one animate; the initial step from onCreate
                // passes false.
                setCustomAnimations(R.anim.activity_push_in, R.anim.activity_push_out, R.anim.activity_pop_in, R.anim.activity_pop_out)
            }

            add(R.id.container, FactFinderAdviceStepFragment.Factory.with(mViewModel.selectedIndex + 1, mViewModel.query, adviceQuestion, adviceAnswer))
            // Each step is its own back-stack entry, which onBackPressed relies on to pop exactly
            // one step.
            addToBackStack(null)
            commit()
        }
    }

    override fun onBackPressed() {
        // Index 0 is the first step, which is also on the back stack, so finishing here avoids
        // popping it and leaving an empty container. Otherwise the index and the last entry of
        // each list are dropped to match the popped fragment, so index 2 with three entries each
        // becomes index 1 with two.
        if (mViewModel.selectedIndex > 0) {
            with(mViewModel) {
                selectedIndex -= 1
                history.removeAt(history.size - 1)
                results.removeAt(results.size - 1)
            }

            super.onBackPressed()
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val contentBinding = ActivityFactFinderAdviceBinding.inflate(layoutInflater)
        backgroundHelper = contentBinding
        setContentView(contentBinding.root)
        super.onCreate(savedInstanceState)

        // The model comes from the provider, so the same instance outlives configuration changes;
        // this is what lets history.isEmpty() below tell a first start from a recreation.
        with(ScopedViewModelProvider(this)) {
            mViewModel = get(ResultsViewModel::class.java)
        }

        // Seeds step 0 with an empty answer. Precondition: the intent must carry an
        // AdvisorQuestion under "extra.campaign", or the cast throws.
        if (mViewModel.history.isEmpty()) intent.apply {
            mViewModel.selectedIndex = 0
            mViewModel.query = getStringExtra("extra.query") ?: ""
            mViewModel.results.add("")
            mViewModel.history.add(getSerializableExtra("extra.campaign") as AdvisorQuestion)
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            showAdviceStep(mViewModel.results[mViewModel.selectedIndex], mViewModel.history[mViewModel.selectedIndex], false)
        }
    }

    companion object
}
