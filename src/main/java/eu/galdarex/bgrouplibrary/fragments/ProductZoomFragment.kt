/*
 * Shows a product's or a voucher list's images in a pager, with a thumbnail strip that stays in
 * step with it. On attach it observes the host ProductZoomActivity's image data. onImagesChanged
 * fills the pager adapter and the strip with the same list and selects the given index.
 * onCreateView looks up the required child views, builds the binding and the pager adapter, and
 * schedules a single DelayedActionTask after 2000 ms. Tapping an image toggles the action bar and
 * the strip on the UI thread.
 */
package eu.galdarex.bgrouplibrary.fragments

import app.util.AppUtils
import app.listeners.DelayedActionTask
import app.listeners.ResultObserver
import app.binding.FrameLayoutBinding
import app.ui3.ProductImagePagerAdapter
import app.ui3.TabSyncPageListener
import app.view.util.ViewHelpers
import app.ui4.ProductOrVouchers
import androidx.appcompat.app.ActionBar
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.activities.ProductZoomActivity
import eu.galdarex.bgrouplibrary.data.product.Image
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.views.ProductTabContainer
import eu.galdarex.bgrouplibrary.views.ViewPagerFix
import app.image2.RetrieverProvider
import androidx.core.content.ContextCompat as ColorUtils
import util.ListUtils
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import java.util.Timer

/**
 * A simple [MasterFragment] subclass.
 */
class ProductZoomFragment : MasterFragment() {

    /**
     * A fresh Timer serves each view; onDestroyView cancels it, which discards any scheduled task.
     */
    private var timer: Timer = Timer()
    private lateinit var viewPager: ViewPagerFix
    /**
     * Assigned only in onCreateView; reading any of these lateinit fields before the view exists
     * throws.
     */
    lateinit var productTabContainer: ProductTabContainer
    lateinit var parentScrollView: LinearLayout
    var actionBar: ActionBar? = null
    private lateinit var adapter: ProductImagePagerAdapter

    // Full screen hides the action bar and the tab strip; the next toggle brings both back.
    private val runnable: Runnable = Runnable {
        // A missing action bar counts as not showing, so show stays true and only the strip's
        // visibility changes.
        val show = actionBar?.isShowing != true
        if (show) actionBar?.show() else actionBar?.hide()
        ViewHelpers.setVisibleOrGone(parentScrollView, show)
    }

    private val onPageChangeListener = TabSyncPageListener(this)


    /**
     * Copies the images into a mutable list so that a large energy label, if present, becomes the
     * last page without changing the product. The pager and the strip get the same list, and
     * position selects both. Nothing happens for a null product or when ListUtils.notNullOrEmpty
     * rejects the images.
     */
    private fun loadImages(product: Product?, position: Int) {
        product?.let {
            if (ListUtils.notNullOrEmpty(it.images)) {
                val images = it.images.toMutableList()
                it.largeEnergyLabel?.apply { images.add(this) }
                adapter.items.addAll(images)
                adapter.notifyDataSetChanged()
                val retriever by ViewHelpers.createUnsafeLazy { RetrieverProvider.instance() }
                val manager = retriever.get(requireContext())
                productTabContainer.setImages(manager, *images.toTypedArray())
                productTabContainer.setItemSelected(position, true)
                viewPager.currentItem = position
            }
        }
    }

    /**
     * Does the same for a plain image list such as vouchers; an empty list changes nothing.
     */
    private fun loadImages(images: List<Image>, position: Int) {
        if (images.isNotEmpty()) {
            adapter.items.addAll(images)
            adapter.notifyDataSetChanged()
            val retriever by ViewHelpers.createUnsafeLazy { RetrieverProvider.instance() }
            val manager = retriever.get(requireContext())
            productTabContainer.setImages(manager, *images.toTypedArray())
            productTabContainer.setItemSelected(position, true)
            viewPager.currentItem = position
        }
    }

    private fun onImageTapped(imageView: View, x: Float, y: Float) {
        toggleFullscreenState()
    }

    /**
     * The product wins: the elvis branch runs only when product is null, and it casts the vouchers
     * to a list of Image. Both branches use the same index.
     */
    fun onImagesChanged(images: ProductOrVouchers?) {
        images?.apply {
            val index = this.index
            val product = this.product
            product?.apply {
                loadImages(this, index)
            } ?: (vouchers as List<Image>?)?.apply {
                loadImages(this, index)
            }
        }
    }

    private fun onPageSelected(position: Int) {
        // Thumbnail clicks call this, so the pager follows the strip.
        viewPager.currentItem = position
    }

    private fun startTimer() {
        // Cancelling drops any pending task, and a cancelled Timer cannot schedule again, so a new
        // one is needed; the task runs once after 2000 ms.
        timer.cancel()
        timer = Timer()
        timer.schedule(DelayedActionTask(this, 1), 2000)
    }

    fun toggleFullscreenState() {
        // The runnable changes views, so it is posted to the UI thread; with no activity the
        // toggle is dropped.
        activity?.runOnUiThread(runnable)
    }

    override fun onAttach(context: Context) {
        // The host must be a ProductZoomActivity, or the cast on the next line throws
        // ClassCastException.
        super.onAttach(context)
        (context as ProductZoomActivity).imagesData.observe(this, ResultObserver(this, 6))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_product_zoom, container, false)
        // id of the first required child view that could not be found
        var missingId = 2131428197
        // Before each lookup its id goes into missingId, so the exception below names the first
        // view that was absent. The lookups run in order: scroll view, tab container, scroll
        // layout, pager.
        if (AppUtils.findChildViewById(view, 2131428197) as HorizontalScrollView? != null) {
            missingId = 2131428285
            val tabContainer = AppUtils.findChildViewById(view, 2131428285) as ProductTabContainer?
            if (tabContainer != null) {
                missingId = 2131428286
                val scrollLayout = AppUtils.findChildViewById(view, 2131428286) as LinearLayout?
                if (scrollLayout != null) {
                    missingId = 2131428287
                    val pager = AppUtils.findChildViewById(view, 2131428287) as ViewPagerFix?
                    if (pager != null) {
                        val root = view as FrameLayout
                        setViewBinding(FrameLayoutBinding(root, tabContainer, scrollLayout, pager))
                        this@ProductZoomFragment.parentScrollView = scrollLayout
                        this@ProductZoomFragment.viewPager = pager
                        this@ProductZoomFragment.productTabContainer = tabContainer
                        tabContainer.setImageClickListener { onPageSelected(it) }
                        // Requires a BaseActivity host; the action bar gets the image detail
                        // background color.
                        actionBar = activity?.let { (it as BaseActivity).supportActionBar }
                        actionBar?.setBackgroundDrawable(
                            ColorDrawable(ColorUtils.getColor(requireContext(), R.color.image_detail_background))
                        )
                        val hostContext = context
                        val retriever by ViewHelpers.createUnsafeLazy { RetrieverProvider.instance() }
                        val manager = retriever.get(requireContext())
                        adapter = ProductImagePagerAdapter(hostContext!!, manager, View.OnClickListener { onImageTapped(it, it.x, it.y) })
                        this@ProductZoomFragment.viewPager.adapter = adapter
                        this@ProductZoomFragment.viewPager.addOnPageChangeListener(onPageChangeListener)
                        startTimer()
                        return root
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onDestroyView() {
        timer.cancel()
        productTabContainer.setOnClickListener(null)
        // Removes the listener instance that onCreateView added to this view's pager.
        viewPager.removeOnPageChangeListener(onPageChangeListener)
        super.onDestroyView()
    }

}
