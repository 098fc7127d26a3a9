package ui

import androidx.lifecycle.MutableLiveData
import contract.LayoutConfig
import eu.galdarex.bgrouplibrary.data.product.MaterialVariantOption
import eu.galdarex.bgrouplibrary.activities.BaseActivity

/**
 * Base of the product screen: its fragments go into the container that its LayoutConfig names, it
 * brings its own toolbar, and each time it comes to the front it is told that it is ready, so that
 * a screen marked for a rebuild (prices changed by a login) can start over.
 */
abstract class BaseProductActivity : BaseActivity(), LayoutConfig {

    /** The variant chosen in the product header, which the add-to-cart button adds. */
    @JvmField
    val zeroLiveData = MutableLiveData<MaterialVariantOption?>()

    /** The quantity entered in the product header. */
    @JvmField
    val firstLiveData = MutableLiveData<Long?>()

    /** Whether the add-to-cart button is enabled. */
    val secondLiveData = MutableLiveData<Boolean?>()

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
