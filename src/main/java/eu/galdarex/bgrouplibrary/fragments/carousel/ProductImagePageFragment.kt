/*
 * Shows one product media item on a carousel page as a padded ImageViewProgress built in code.
 * newInstance stores the item and its position in the arguments. onStart reads the item back and
 * chooses by type: a tinted play icon for videos, a queued list of icon images for multi-icon
 * images, and otherwise a single image loaded from its url. Clicks on the image are passed,
 * together with the stored position, to the listener set through setListener.
 */
package eu.galdarex.bgrouplibrary.fragments.carousel

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.os.Bundle
import androidx.fragment.app.Fragment
import ui.carousel.ImageClickListener
import com.bumptech.glide.manager.RequestManagerRetriever
import app.common.ViewUtils
import androidx.core.content.ContextCompat as ColorUtils
import app.support.DecoderSupport
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.product.MediaData
import eu.galdarex.bgrouplibrary.data.product.MultiIconImage
import eu.galdarex.bgrouplibrary.data.product.VideoData
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import androidx.appcompat.content.res.AppCompatResources
import app.image2.ImageLoader
import app.image2.ImageParams
import java.util.LinkedList

open class ProductImagePageFragment : Fragment() {
    /**
     * Set from outside; while it is null, clicks do nothing.
     */
    private var mListener: ImageClickListener? = null
    private lateinit var imageView: ImageViewProgress

    fun setListener(mListener: ImageClickListener?) {
        this.mListener = mListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 8 dp converted to pixels and used as equal padding on all four sides.
        val pad = ViewUtils.dpToPx(context, 8F).toInt()
        imageView = ImageViewProgress(context, null)
        imageView.setPadding(pad, pad, pad, pad)
        imageView.setIsShowReload(true)
        imageView.setOnClickListener {
            // The arguments are read at click time, not cached, so the handler uses the fragment's
            // bundle as it is at that moment.
            val mediaData: MediaData? = (arguments?.getSerializable("arg.data") as MediaData?)
            mListener?.let {
                // A non-null mediaData implies the arguments exist, so the !! holds; getInt gives
                // 0 when arg.pos is absent.
                if (mediaData != null) it.onImageClicked(arguments?.getInt("arg.pos")!!, mediaData)
            }
        }

        return imageView
    }

    /**
     * Because loading happens in onStart, the image is requested again each time the fragment is
     * started, for example when coming back from the background.
     */
    override fun onStart() {
        super.onStart()
        val data = arguments?.getSerializable("arg.data") as MediaData?
        if (data != null) {
            // Videos get only a static play icon tinted marker_gray; nothing is loaded from their
            // url.
            if (data is VideoData) {
                val context = requireContext()
                val color = ColorUtils.getColor(context, R.color.marker_gray)
                imageView.setImageDrawable(
                    DecoderSupport.tintDrawable(
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.ic_play_circle_outline_gray_24dp
                        ), color
                    )
                )
            } else if (data is MultiIconImage) {
                // Each icon URL becomes its own fit-centred ImageParams, kept in iconURLs order.
                val images = data.iconURLs.mapTo(LinkedList<ImageParams>()) { imageUri ->
                    ImageParams().apply {
                        index = -1
                        source = imageUri
                        scaleType = ImageView.ScaleType.FIT_CENTER
                    }
                }

                // With no icon URLs, nothing is queued and the view stays empty.
                if (images.isNotEmpty()) {
                    val imageLoader = ImageLoader.getInstance()
                    // the request manager comes from a lazily built retriever
                    val retriever = lazy { RequestManagerRetriever(null) }
                    val manager = retriever.value.get(requireContext())
                    imageLoader.enqueueList(
                        manager,
                        images,
                        imageView
                    )
                }
            } else {
                val url = data.url
                // A null or empty url skips loading.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().enqueue(
                        this, ImageParams().apply {
                            index = -1
                            source = url
                            scaleType = ImageView.ScaleType.FIT_CENTER
                        }, imageView
                    )
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(pos: Int, mediaData: MediaData?): ProductImagePageFragment {
            val bundle = Bundle()
            // Null media data is allowed; onStart then loads nothing and clicks are ignored.
            bundle.putSerializable("arg.data", mediaData)
            bundle.putInt("arg.pos", pos)
            return ProductImagePageFragment().apply { arguments = bundle }
        }
    }
}
