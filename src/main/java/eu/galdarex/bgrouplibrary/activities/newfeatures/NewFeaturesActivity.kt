/*
 * Runs a tour of new app features in a pager with a page indicator. onCreate stores the view
 * binding in the inherited backgroundHelper field and records in preferences that the screen was
 * shown. It then calls loadAppVersion, which shows a progress fragment and observes a version
 * check for the installed version name. Feature pages report to onImageLoaded, and once every page
 * has reported, setupViewPager hides the progress under the same tag and reveals the pager and
 * indicator. The menu's close item is tinted, and any selected option acts as back.
 */
package eu.galdarex.bgrouplibrary.activities.newfeatures

import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import app.ui4.ToolbarActivity
import app.callbacks3.ResultDispatcher
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.cms.AppVersionDTO
import eu.galdarex.bgrouplibrary.databinding.ActivityNewAppFeaturesBinding
import filter.FilterFactory
import app.view.util.ViewHelpers
import app.listeners.FunctionDelegateAdapter
import newfeature.newFeaturePreferences
import app.remote.fetch.RepositoryViewModel
import app.support.DecoderSupport
import app.dispatch.ViewStringHelpers
import app.util2.AppUtils

class NewFeaturesActivity : ToolbarActivity() {
    val viewModel by lazy(FilterFactory(this, 5))
    val loadingState = "LOADING"

    companion object {
        const val DEFAULT_STATE = 0
    }

    override fun showsCartMenu() = false

    override fun showsBaseMenu() = false

    override fun getScreenTitle(): String = LocalizationManager.localize("new_app_features_title").toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        val binding = ActivityNewAppFeaturesBinding.inflate(layoutInflater)
        // setupViewPager casts backgroundHelper back to this binding type, so the field must hold
        // this binding.
        backgroundHelper = binding
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        supportActionBar!!.setDisplayShowHomeEnabled(false)
        // Remember that the screen was shown
        val editor = newFeaturePreferences.edit()
        editor.putBoolean("NEW_FEATURE_SCREEN_WAS_ALREADY_SHOWN", true)
        // commit writes synchronously and its result is ignored. The flag is set before loading
        // starts, so a failed load still counts as shown.
        editor.commit()
        this.loadAppVersion()
    }

    fun setupViewPager(overpageLimit: Int) {
        val binding = backgroundHelper as ActivityNewAppFeaturesBinding
        hideProgressFragment(loadingState)
        binding.pager.run {
            // Passing the page count keeps every page alive. With 3 features, a limit of 3 retains
            // all pages on either side of the current one.
            offscreenPageLimit = overpageLimit
            ViewHelpers.setVisible(this)
            requestFocus()
        }
        binding.indicator.run {
            setupWithViewPager(binding.pager)
            ViewHelpers.setVisible(this)
            requestLayout()
        }
    }

    /**
     * Counts image reports for this instance only and is never reset, so a recreated activity
     * starts again from 0.
     */
    private var loadedImages = 0

    /**
     * Each feature page reports its image once; the pager shows when all featureCount pages have.
     */
    fun onImageLoaded(featureCount: Int) {
        loadedImages++
        if (loadedImages == featureCount) setupViewPager(featureCount)
    }

    fun loadAppVersion() {
        // Show the progress screen while the new app feature data is loaded
        showProgressFragment(0, 0, loadingState)
        (viewModel as RepositoryViewModel)
            .checkAppVersionVersion(AppVersionDTO(AppUtils.getAppVersionName(this)))
            .observe(this, FunctionDelegateAdapter(ResultDispatcher(this, 14), 16))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.new_app_features_menu, menu)
        // menu is asserted non-null. If the close item is missing, the tint step is skipped.
        menu!!.findItem(R.id.menu_close_tutorial)?.run {
            val myIcon = icon
            val color = ContextCompat.getColor(applicationContext, R.color.font_global)
            val newIcon = DecoderSupport.tintDrawable(myIcon, color)
            icon = newIcon
        }
        return true
    }

    override fun getContainerId() = R.id.content

    override fun getErrorDialogCode() = R.string.new_app_features_failure_message

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every item, not only the close item, leaves the screen through back.
        onBackPressed()
        return true
    }
}
