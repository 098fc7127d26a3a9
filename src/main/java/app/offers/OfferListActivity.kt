/*
 * Base screen for offer lists: it connects a RecyclerView to a lazily created adapter, reloads
 * data on every resume, and swaps a progress view for the content while loading. Subclasses supply
 * the layout, the adapter through createPresenter, and the loading logic. ProviderLambda builds
 * the adapter (index 0) and the repository (index 1) on first use.
 */
package app.offers

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.galdarex.bgrouplibrary.tools.localized
import app.list.ListItemAdapter
import app.ui4.ItemAdapter
import app.ui4.ToolbarActivity
import app.view.util.applyWindowInsets
import app.view.util.setGone
import app.view.util.setVisible
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.offers.PromotionDetailActivity
import eu.galdarex.bgrouplibrary.repository.PromotionRepository

abstract class OfferListActivity : ToolbarActivity() {

    private val adapterLazy: Lazy<Any?> = lazy(ProviderLambda(this, 0))

    private val repositoryLazy: Lazy<Any?> = lazy(ProviderLambda(this, 1))

    /**
     * The cast requires createPresenter to return a ListItemAdapter; any other ItemAdapter throws
     * ClassCastException on first read.
     */
    val adapter: ListItemAdapter
        get() = adapterLazy.value as ListItemAdapter

    val repository: PromotionRepository
        get() = repositoryLazy.value as PromotionRepository

    final override fun getDefaultMenuResId(): Int {
        return R.id.content_offer_list
    }

    final override fun showsBaseMenu(): Boolean {
        return false
    }

    override fun showsCartMenu(): Boolean {
        // Only PromotionDetailActivity subclasses show the cart menu.
        return this is PromotionDetailActivity
    }

    abstract fun getLayoutId(): Int

    abstract fun loadData()

    abstract fun createPresenter(): ItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(getLayoutId())
        super.onCreate(savedInstanceState)
        // The !! throws if the theme provides no support action bar.
        getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()!!.setDisplayShowTitleEnabled(false)
        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.offer_list)
        // Reading adapter here runs createPresenter if nothing has read it earlier.
        recyclerView.setAdapter(this.adapter)
        recyclerView.setLayoutManager(layoutManager)

        recyclerView.applyWindowInsets()
    }

    override fun getContainerId(): Int {
        return R.id.content_offer_list
    }

    override fun getScreenTitle(): String {
        return "offer_list_title".localized().toString()
    }

    final override fun onResume() {
        super.onResume()
        // Because onResume is final, loadData runs on each return to the foreground, not only on
        // first creation.
        this.loadData()
    }

    open fun setBusy(isBusy: Boolean) {
        // The flag is inverted: setBusy(true) calls showLoading(false), which shows the progress
        // view.
        this.showLoading(!isBusy)
    }

    fun showLoading(done: Boolean) {
        val progressView = findViewById<View>(R.id.offers_progress)
        val contentView = findViewById<View>(R.id.content_offer_list)
        // Callers pass false when a load starts and true when it ends: done shows the content
        // and hides the progress view, not done reverses both.
        if (done) {
            this.hideProgressFragment("promotion_load")
            progressView.setGone()
            contentView.setVisible()
        } else {
            // The other branch hides the progress fragment using the same promotion_load tag.
            this.showProgressFragment(0, 0, "promotion_load")
            contentView.setGone()
            progressView.setVisible()
        }
    }
}
