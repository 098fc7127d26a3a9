package ui

import contract.LayoutConfig
import eu.galdarex.bgrouplibrary.activities.BaseActivity

/**
 * Base of the product screen: its fragments go into the container that its LayoutConfig names, it
 * brings its own toolbar, and each time it comes to the front it is told that it is ready, so that
 * a screen marked for a rebuild (prices changed by a login) can start over.
 */
abstract class BaseProductActivity : BaseActivity(), LayoutConfig {

    override fun getContainerId(): Int = containerViewId

    /** The toolbar shows the back arrow and the screen's own title view and logo, not a title. */
    fun configureActionBar() {
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    open fun onActivityReady() {
    }

    override fun onResume() {
        super.onResume()
        onActivityReady()
    }

    abstract fun showLoading()

    abstract fun hideLoading()
}
