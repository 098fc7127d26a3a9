/*
 * Shows the legal-information screen as a list of licenses in a RecyclerView. onCreate sets the
 * layout and action bar, attaches the lazily built adapter with a vertical LinearLayoutManager,
 * switches to the loading state, then observes the view model's fetchData result with this
 * activity as lifecycle owner. setPromotionLoading swaps the content view and the loading
 * container, and it pairs a progress fragment with the tag used to hide it.
 */
package eu.galdarex.bgrouplibrary.activities.licenses

import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui4.ToolbarActivity
import app.callbacks3.ResultDispatcher
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import app.view.util.ViewHelpers
import licences.LicencesViewModel
import app.licenses.LicensesAdapter
import app.licenses.LicensesComponentFactory
import app.list.AdapterHost
import app.listeners.FunctionDelegateAdapter
import app.dispatch.ViewStringHelpers

class LicensesActivity : ToolbarActivity(), AdapterHost {
    /**
     * Both lazies use the same factory type, told apart only by the int passed. viewModel is cast
     * to LicencesViewModel when it is first used in onCreate.
     */
    private val viewModel by lazy(LicensesComponentFactory(this, 1))
    /**
     * This is a plain Lazy, not a delegate, so callers read adapter.value. onCreate casts that
     * value to LicensesAdapter.
     */
    val adapter = lazy(LicensesComponentFactory(this, 0))

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun showsCartMenu() = false

    override fun showsBaseMenu() = false

    override fun getHostActivity(): BaseActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before super.onCreate, and the action bar is touched only after it.
        // supportActionBar!! throws if the base setup leaves no action bar.
        setContentView(R.layout.activity_licenses)
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(false)

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.licenses_list).run {
            this.adapter = this@LicensesActivity.adapter.value as LicensesAdapter
            this.layoutManager = layoutManager
        }
        // The list starts hidden behind the loading view before the fetch begins.
        setPromotionLoading(false)
        (viewModel as LicencesViewModel).fetchData()
            .observe(this, FunctionDelegateAdapter(ResultDispatcher(this, 12), 14))
    }

    // Shows the content once loaded, otherwise the loading container with the progress fragment
    fun setPromotionLoading(isLoaded: Boolean) {
        val productContent = findViewById<View>(R.id.content)
        val productLoading = findViewById<View>(R.id.product_detail_loading_promotion)
        if (isLoaded) {
            // Uses the same tag as showProgressFragment below, so the hide finds the fragment that
            // was shown earlier.
            hideProgressFragment("promotion_load")
            ViewHelpers.setGone(productLoading)
            ViewHelpers.setVisible(productContent)
        } else {
            showProgressFragment(0, 0, "promotion_load")
            ViewHelpers.setGone(productContent)
            ViewHelpers.setVisible(productLoading)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun getScreenTitle(): String = LocalizationManager.localize("legal_information").toString()

    override fun getDefaultMenuResId() = R.id.content

    /**
     * Looks up the loading view on each call, so the content view must already be set. Before
     * that, findViewById returns null and reading id throws.
     */
    override fun getContainerId() = findViewById<View>(R.id.product_detail_loading_promotion).id

    override fun getLifecycleOwner(): LifecycleOwner = this

    override fun setBusy(readyForContent: Boolean) {
        // Nothing to do here
    }
}
