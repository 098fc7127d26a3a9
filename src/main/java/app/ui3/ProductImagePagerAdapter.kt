package app.ui3

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.common.ViewUtils
import app.image2.ImageLoader
import app.image2.ImageParams
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.data.product.MediaData
import eu.galdarex.bgrouplibrary.data.product.MultiIconImage
import eu.galdarex.bgrouplibrary.views.ImageViewProgress

/**
 * Pager adapter with one padded image page per entry in items; each page's view doubles as its key
 * object.
 */
class ProductImagePagerAdapter(
    val context: Context,
    val requestManager: RequestManager,
    val clickListener: View.OnClickListener
) : PagerAdapter() {
    val items = ArrayList<Any>()

    // Whether the page view belongs to the given object
    override fun isViewFromObject(view: View, anyObject: Any): Boolean {
        // Identity check works because instantiateItem returns the very view it added to the container.
        return view === anyObject
    }

    // Number of pages
    override fun getCount(): Int {
        return items.size
    }

    // Creates and adds the page view for the given position
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = context
        // 16 dp converted to pixels and used as padding on all four sides.
        val padding = ViewUtils.dpToPx(context, 16f).toInt()

        val imageView = ImageViewProgress(context, null).apply {
            setOnClickListener(clickListener)
            setPadding(padding, padding, padding, padding)
        }

        // Entries must be MultiIconImage or MediaData; any other type fails the cast in the else
        // branch.
        if (items[position] is MultiIconImage) {
            val sources: List<ImageParams> = (items[position] as MultiIconImage).iconURLs.map {
                ImageParams().apply {
                    index = -1
                    source = it
                    scaleType = ImageView.ScaleType.FIT_CENTER
                }
            }

            ImageLoader.getInstance().enqueueList(requestManager, ArrayList(sources), imageView)
        } else {
            ImageLoader.getInstance().enqueueManager(
                requestManager,
                ImageParams().apply {
                    index = -1
                    source = (items[position] as MediaData).url
                    scaleType = ImageView.ScaleType.FIT_CENTER
                },
                imageView
            )
        }

        // The view added here is the one destroyItem later removes, so both must stay the same object.
        container.addView(imageView)
        return imageView
    }

    // Removes the page view
    override fun destroyItem(container: ViewGroup, position: Int, anyObject: Any) {
        container.removeView(anyObject as View)
    }

}
