/*
 * Binds cart banner rows: each BannerComponent's image goes into the row's ImageViewProgress,
 * preferring the preview and falling back to the first list image, and a non-empty image list gets
 * a DispatchClickListener. createItemViewHolder inflates cart_banner_layout rows; the fragment
 * kept here feeds both image loading and click dispatch.
 */
package app.cart.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.EmptyItemListener
import app.addresses.adapter.GlideFragmentBase
import app.image2.ImageLoader
import app.image2.ImageParams
import address.DispatchClickListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.cms.BannerComponent
import eu.galdarex.bgrouplibrary.data.product.MediaData
import eu.galdarex.bgrouplibrary.fragments.checkout.cart.CartFragment
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import util.ListUtils
import recycler.BaseViewHolder
import text.StringUtils
import androidx.viewbinding.ViewBindings

/**
 * A null fragment throws NullPointerException here, before the superclass is built.
 */
class CartBannerAdapter(fragment: CartFragment?, emptyItemListener: EmptyItemListener?): GlideFragmentBase(fragment!!, emptyItemListener) {

    val fragment: CartFragment?

    init {
        this.fragment = fragment
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bannerHolder = holder
        val fragment = requireNotNull(this.fragment) {
            "fragment must be a subtype of MasterFragment"
        }
        // The cast throws ClassCastException if the item at this position is not a
        // BannerComponent.
        val bannerComponent: BannerComponent =
            items.get(position) as BannerComponent
        val view = bannerHolder.itemView
        // Throws NullPointerException naming the missing id when the row lacks imageViewProgress.
        val imageViewProgress = ViewBindings.findChildViewById<View>(view, R.id.imageViewProgress) as ImageViewProgress?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.imageViewProgress))
        // the row root must be the banner's ConstraintLayout
        view as ConstraintLayout

        val previewImage: String? = bannerComponent.previewImage
        val previewEmpty = StringUtils.isEmpty(previewImage)
        if (!previewEmpty) {
            val imageParams = ImageParams()
            imageParams.index = -1
            imageParams.source = previewImage
            imageParams.scaleType = ImageView.ScaleType.FIT_CENTER
            val loader = ImageLoader.getInstance()
            loader.enqueueView(fragment, imageParams, imageViewProgress)
        }

        val images = bannerComponent.imageList

        if (ListUtils.isNotEmpty(images)) {
            // fall back to the first image when there is no preview
            if (previewEmpty) {
                // Example: empty preview and two list images means only images[0] is loaded, while
                // the click still receives both.
                val image: MediaData = images[0]
                val imageParams = ImageParams()
                imageParams.index = -1
                imageParams.source = image.url
                imageParams.scaleType = ImageView.ScaleType.FIT_CENTER
                val loader = ImageLoader.getInstance()
                loader.enqueueView(fragment, imageParams, imageViewProgress)
            }

            // With a non-empty list the listener is set whether the preview or the first image was
            // shown.
            imageViewProgress.setOnClickListener(
                DispatchClickListener(
                    4,
                    fragment,
                    images
                )
            )
        } else {
            // Rows are recycled, so the old listener, and the old drawable when nothing new was
            // loaded, are cleared here.
            imageViewProgress.setOnClickListener(null)
            if (previewEmpty) imageViewProgress.setImageDrawable(null)
        }
    }


    override fun createItemViewHolder(parent: ViewGroup?, viewType: Int): BaseItemViewHolder {
        val rowView: View
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies layout params.
        rowView = LayoutInflater.from(parent?.context).inflate(R.layout.cart_banner_layout, parent, false)
        return object : BaseItemViewHolder(rowView) {}
    }
}
