/*
 * Shows the sales rep's own screen and offers a button to continue to the customer list. onCreate
 * checks every required child of the inflated layout and builds SalesRepCustomersBinding from the
 * views it keeps. It creates the SspViewModel only after super.onCreate, wires the progress
 * button, and starts observeCustomers. observeCustomers fetches customers in the background,
 * observes the view model's salesRep through an observer built around SalesRepBinder, and moves
 * the progress fragment to "FINISHED" once the fetch reports true. A tap on the progress button
 * opens CustomerTSSListActivity and closes this screen.
 */
package eu.galdarex.bgrouplibrary.activities.ssp

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui4.ToolbarActivity
import app.salesrep.SalesRepBinder
import app.ui3.FunctionObserver
import androidx.viewbinding.ViewBindings as ViewLookup
import com.google.android.material.appbar.AppBarLayout
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.tss.CustomerTSSListActivity
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.AdvancedToolbar
import eu.galdarex.bgrouplibrary.views.CutCornerView
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable
import kotlinx.coroutines.launch
import salesrep.SalesRepCustomersBinding
import ssp.SspViewModel

class SalesRepActivity : ToolbarActivity() {

    /**
     * Assigned in onCreate only after every view lookup succeeds; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: SalesRepCustomersBinding
    /**
     * Created in onCreate after super.onCreate; observeCustomers reads it, so it must not run
     * before that point.
     */
    lateinit var sspViewModel: SspViewModel

    override fun showsCartMenu() = false

    override fun showsBaseMenu() = false

    override fun getScreenTitle() = LocalizationManager.localize("sales_rep_customer_menu_title").toString()

    override fun getContainerId(): Int = R.id.container2

    override fun onCreate(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(R.layout.activity_sales_rep, null, false)
        // The cast runs before any lookup, so a root that is not a LinearLayout fails here rather
        // than with the missing-view message.
        val root = view as LinearLayout
        // Every required child view is looked up in turn; the first missing one is reported.
        var id = 2131427426
        // Only the lookups stored in variables feed the binding; the rest are checked for presence
        // only.
        if (ViewLookup.findChildViewById<ConstraintLayout>(view, id) != null) {
            id = 2131427460
            if (ViewLookup.findChildViewById<AppBarLayout>(view, id) != null) {
                id = 2131428906
                if (ViewLookup.findChildViewById<CutCornerView>(view, id) != null) {
                    id = 2131428907
                    if (ViewLookup.findChildViewById<LinearLayout>(view, id) != null) {
                        id = 2131428908
                        val firstImageView = ViewLookup.findChildViewById<AppCompatImageView>(view, id)
                        if (firstImageView != null) {
                            id = 2131428909
                            val firstTextView = ViewLookup.findChildViewById<TextView>(view, id)
                            if (firstTextView != null) {
                                id = 2131428910
                                val secondTextView = ViewLookup.findChildViewById<TextView>(view, id)
                                if (secondTextView != null) {
                                    id = 2131428911
                                    val secondImageView = ViewLookup.findChildViewById<AppCompatImageView>(view, id)
                                    if (secondImageView != null) {
                                        id = 2131428912
                                        val thirdTextView = ViewLookup.findChildViewById<TextView>(view, id)
                                        if (thirdTextView != null) {
                                            id = 2131428913
                                            if (ViewLookup.findChildViewById<ConstraintLayout>(view, id) != null) {
                                                id = 2131428914
                                                if (ViewLookup.findChildViewById<TextViewLocalizable>(view, id) != null) {
                                                    id = 2131428915
                                                    if (ViewLookup.findChildViewById<AppCompatImageView>(view, id) != null) {
                                                        id = 2131428916
                                                        val fourthTextView = ViewLookup.findChildViewById<TextView>(view, id)
                                                        if (fourthTextView != null) {
                                                            id = 2131428917
                                                            if (ViewLookup.findChildViewById<TextViewLocalizable>(view, id) != null) {
                                                                id = 2131428918
                                                                if (ViewLookup.findChildViewById<Guideline>(view, id) != null) {
                                                                    id = 2131428919
                                                                    val progressView =
                                                                        ViewLookup.findChildViewById<ImageViewProgress>(view, id)
                                                                    if (progressView != null) {
                                                                        id = 2131428920
                                                                        val progressButton =
                                                                            ViewLookup.findChildViewById<SimpleProgressButton>(view, id)
                                                                        if (progressButton != null) {
                                                                            id = 2131429192
                                                                            if (ViewLookup.findChildViewById<AdvancedToolbar>(view, id) != null) {
                                                                                // The binding gets the root plus the eight views
                                                                                // kept from the lookups above.
                                                                                binding = SalesRepCustomersBinding(
                                                                                    root, firstImageView, firstTextView,
                                                                                    secondTextView, secondImageView, thirdTextView,
                                                                                    fourthTextView, progressView, progressButton, 3
                                                                                )
                                                                                // The binding is set as backgroundHelper and content
                                                                                // view before super.onCreate runs.
                                                                                backgroundHelper = binding
                                                                                setContentView(root)

                                                                                super.onCreate(savedInstanceState)

                                                                                // Safe calls: if no support action bar exists, these
                                                                                // settings are skipped instead of throwing.
                                                                                supportActionBar?.setDisplayHomeAsUpEnabled(true)
                                                                                supportActionBar?.setDisplayShowTitleEnabled(false)

                                                                                // A new view model is made on each onCreate, so
                                                                                // state is not kept across activity recreation.
                                                                                sspViewModel = SspViewModel(application)

                                                                                with(binding) {
                                                                                    // The method reference passes the clicked View into
                                                                                    // the optional parameter, which showBaseMenuFragment
                                                                                    // never reads.
                                                                                    progressButton.setOnClickListener(this@SalesRepActivity::showBaseMenuFragment)
                                                                                }

                                                                                // Called once per onCreate; each call registers new
                                                                                // observers.
                                                                                observeCustomers()
                                                                                return
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Loads the customers of the sales rep and reacts to the result.
     */
    fun observeCustomers() {
        val viewModel = sspViewModel
        val liveData = MutableLiveData<Boolean>()
        viewModel.viewModelScope.launch(viewModel.dispatcher) {
            liveData.postValue(viewModel.fetchCustomers())
        }
        viewModel.salesRep.observe(this, FunctionObserver(18, SalesRepBinder(this, 1)))
        liveData.observe(this) { loaded ->
            if (loaded == true) {
                // The progress fragment leaves its loading state only on a successful fetch.
                showProgressFragment(
                    defaultCode, defaultCode, "FINISHED"
                )
            }
        }
    }

    /**
     * Opens the customer list and closes this one.
     */
    private fun showBaseMenuFragment(v: View? = null) {
        // The customer list is opened first, then this activity finishes, so back navigation does
        // not return here.
        val base = Intent(this, CustomerTSSListActivity::class.java)
        startActivity(base)

        finish()
    }

    companion object {

        const val defaultCode = 0
    }
}
