/*
 * Fragment that shows a product's images and icon slides in a pager, with a thumbnail strip and
 * discount, environmental and badge overlays. The host activity supplies the product as observable
 * data. Each emission goes to onProductInfoLoaded, which rebuilds the slide list, refills the
 * pager adapter and the thumbnail container with that same list, and resets both to the first
 * slide. Views are bound in onCreateView, so observation can only start afterwards, in
 * onViewCreated. Clicks on the root view or on a pager image open the zoom activity with the
 * current product.
 */
package eu.galdarex.bgrouplibrary.fragments

import databinding.FragmentProductImageSliderBinding
import app.invoice.contract.ProductHolder
import app.ui3.ImageLoadListener
import app.ui3.ProductImagePagerAdapter
import app.ui3.TabSyncPageListener
import android.content.Context
import com.bumptech.glide.Glide
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import eu.galdarex.bgrouplibrary.activities.ProductZoomActivity
import eu.galdarex.bgrouplibrary.data.product.MediaData
import eu.galdarex.bgrouplibrary.data.product.MultiIconImage
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.views.EnvironmentalGroupView
import eu.galdarex.bgrouplibrary.views.ImageViewAbo
import eu.galdarex.bgrouplibrary.views.ProductTabContainer
import eu.galdarex.bgrouplibrary.views.StoererGroupView
import eu.galdarex.bgrouplibrary.views.ViewPagerFix

class BernerProductImageSlider : MasterFragment() {
    companion object {
        /**
         * The listener is assigned directly on the new instance and is called each time a product
         * has been bound.
         */
        @JvmStatic
        fun newInstance(imageLoaderListener: ImageLoadListener?) =
            BernerProductImageSlider().apply {
                this.imageLoaderListener = imageLoaderListener
            }
    }

    private var imageLoaderListener: ImageLoadListener? = null
    private var mParent: ProductHolder? = null
    private lateinit var stoererGroupView: StoererGroupView
    private lateinit var environmentalGroupView: EnvironmentalGroupView
    private lateinit var aboView: ImageViewAbo
    lateinit var productTabContainer: ProductTabContainer
    private lateinit var adapter: ProductImagePagerAdapter
    private lateinit var viewPager: ViewPagerFix
    /**
     * Created once per fragment instance with this fragment as its argument, and registered on the
     * pager in onCreateView.
     */
    private val onPageChangeListener: ViewPager.OnPageChangeListener = TabSyncPageListener(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ProductHolder or this cast throws. The observer is
        // bound to the view's lifecycle in onViewCreated.
        mParent = activity as ProductHolder?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentProductImageSliderBinding.inflate(inflater, container, false)
        val slider = binding.root
        viewBinding = binding
        productTabContainer = binding.productTabContainer
        // Tapping thumbnail number it moves the pager to the same index, because both show the
        // same ordered list.
        productTabContainer.setImageClickListener { binding.viewPager.currentItem = it }
        stoererGroupView = binding.stoererGroup
        environmentalGroupView = binding.environmentalView
        aboView = binding.imageViewAbo
        // Both the adapter's click callback and the root click call onImageClicked with its
        // default index, so the zoom view opens at index 0.
        adapter = ProductImagePagerAdapter(requireContext(), Glide.with(requireContext())) { onImageClicked() }
        viewPager = binding.viewPager

        slider.setOnClickListener { onImageClicked() }
        binding.viewPager.adapter = adapter
        binding.viewPager.addOnPageChangeListener(onPageChangeListener)

        return slider
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here because the views bound in onCreateView only exist from this point on.
        stoererGroupView.adjustMargins()
        // Each product value is cast to Product, and a value of any other type throws a
        // ClassCastException.
        mParent?.product?.observe(viewLifecycleOwner) { onProductInfoLoaded(it as Product) }
    }

    private fun onImageClicked(index: Int = 0) {
        // Does nothing while the host's product has no value yet.
        mParent?.product?.value?.let {
            startActivity(Intent(activity, ProductZoomActivity::class.java).putExtra("PRODUCT", it as Product).putExtra("CLICKED_PRODUCT_INDEX", index))
        }
    }

    fun onProductInfoLoaded(product: Product) {
        // percent may be null. The badge text is set only when it exists, and the badge's
        // visibility is decided later, once the slide count is known.
        val discount = product.priceInfoResponseData?.percent
        if (discount != null) {
            stoererGroupView.setDiscount(discount.formatted)
        }
        stoererGroupView.bindProduct(product)
        environmentalGroupView.bindProduct(product, false)

        val mediaImages = arrayListOf<MediaData>()
        mediaImages.addAll(product.images)

        val icons = product.icons
        // When present, the small energy label counts as one more icon, so it ends up in the last
        // icon slide.
        if (product.smallEnergyLabel != null) {
            icons.add(product.smallEnergyLabel)
        }
        // Every group of up to nine icons becomes one slide, inserted after the first image
        icons.chunked(9).forEachIndexed { index, iconGroup ->
            val image = MultiIconImage()
            image.iconURLs = iconGroup.map { it.url }
            // With no images, the first icon slide goes to position 0 and later ones follow it.
            // For example, 3 images and 20 icons give chunks of 9, 9 and 2 at positions 1, 2 and
            // 3, for six slides in all.
            mediaImages.add(minOf(index + 1, mediaImages.size), image)
        }

        // The discount badge and the image overlay are hidden when there are no slides at all.
        stoererGroupView.setDiscountVisibility((if (discount != null && !mediaImages.isEmpty()) View.VISIBLE else View.GONE))
        aboView.updateForProduct(product)
        aboView.visibility = (if (!mediaImages.isEmpty()) View.VISIBLE else View.GONE)
        // Items are replaced rather than appended, so a repeated product emission does not
        // duplicate slides.
        adapter.items.clear()
        adapter.items.addAll(mediaImages)
        adapter.notifyDataSetChanged()
        val manager = Glide.with(requireContext())
        // The thumbnail strip gets the same ordered list, which keeps thumbnail and page indexes
        // aligned.
        productTabContainer.setImages(manager, *mediaImages.toTypedArray())
        productTabContainer.setItemSelected(0, true)
        viewPager.setCurrentItem(0, true)

        // Called last, once the pager and the thumbnails hold the new slides.
        imageLoaderListener?.onImageLoaded()
    }

}
