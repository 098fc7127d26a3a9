/*
 * Shows one feature page made of a title, a text and an optional image. The three setters must be
 * called before the view is created, because onViewCreated reads the stored values only once. When
 * an image URL is present, the image view gets the listener and its load is queued. When the URL
 * is blank, completion is reported straight to the hosting activity, so the activity hears about
 * every page either way.
 */
package eu.galdarex.bgrouplibrary.fragments.newfeatures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import binding.NewFeatureBinding
import eu.galdarex.bgrouplibrary.R
import app.image2.ImageLoader
import app.image2.ImageParams
import app.listeners.ImageLoaderListener
import app.listeners.MediaHelper
import eu.galdarex.bgrouplibrary.activities.newfeatures.NewFeaturesActivity
import util.toImageSource

class NewFeatureFragment : Fragment() {

    /**
     * Set in onCreateView. It is nullable, so the safe calls below do nothing while no view
     * exists.
     */
    private var binding: NewFeatureBinding? = null

    private var featureTitle: String? = null
    private var featureText: String? = null
    private var featureImageUrl: String? = null
    /**
     * Handed to the image view. In the no-image path it is cast to MediaHelper, whose data and
     * position name the activity and the page to notify.
     */
    var imageLoadedListener: ImageLoaderListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.new_feature, container, false)

        binding = NewFeatureBinding.bind(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.title?.text = featureTitle
        binding?.text?.text = featureText

        // Null, empty and whitespace-only URLs all take the no-image branch.
        if (!featureImageUrl.isNullOrBlank()) {

            binding?.image?.let {

                it.setImageLoaderListener(imageLoadedListener)

                // The URL becomes the image source, and the picture is cropped to fill the view.
                val params = ImageParams().apply {
                    index     = -1
                    source    = featureImageUrl.toImageSource()
                    scaleType = ImageView.ScaleType.CENTER_CROP
                }

                // The fragment is passed in along with the parameters and the target view.
                ImageLoader.getInstance().enqueueView(this, params, it)
            }
        } else {
            // no image to load, report completion right away
            (imageLoadedListener as MediaHelper?)?.let { (it.data as NewFeaturesActivity).onImageLoaded(it.position) }
        }
    }

    fun setImageUrl(featureImageUrl: String?) {
        this.featureImageUrl = featureImageUrl
    }

    fun setText(featureText: String?) {
        this.featureText = featureText
    }

    fun setTitle(featureTitle: String?) {
        this.featureTitle = featureTitle
    }
}
