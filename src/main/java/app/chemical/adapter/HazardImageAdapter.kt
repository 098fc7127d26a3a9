/*
 * Shows the hazard pictures of a chemical in a nested list, with one ImageViewProgress per hazard.
 * Each bind builds ImageParams from the hazard URL and queues the request through ImageLoader with
 * a Glide manager for the activity. A request is only queued while that activity is still alive.
 */
package app.chemical.adapter

import android.view.ViewGroup
import android.widget.ImageView
import app.common.VibrationUtils
import com.bumptech.glide.Glide
import eu.galdarex.bgrouplibrary.data.db.chemical.Hazard
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import app.image2.ImageLoader
import app.image2.ImageParams
import app.addresses.adapter.BaseItemViewHolder
import app.addresses.adapter.EmptyItemListener
import app.addresses.adapter.GlideFragmentBase
import recycler.BaseViewHolder
import text.StringUtils
import eu.galdarex.bgrouplibrary.activities.BaseActivity

class HazardImageAdapter(activity: BaseActivity, listener: EmptyItemListener) : GlideFragmentBase(activity, listener) {

    init {
        // This uses the constructor parameter, because the activity property below is only
        // initialized after this block runs.
        requestManager = Glide.with(activity)
    }

    val activity: BaseActivity? = activity

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val v = holder as HazardImageViewHolder
        val hazard = items[position] as Hazard
        val source = hazard.url

        // Hazards without URL text queue no request.
        if (StringUtils.hasText(source)) {
            val i = ImageParams().apply {
                index = -1
                this.source = source
                ratio = 45F
                this.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            activity?.let { current ->
                val loader = ImageLoader.getInstance()
                // only queue the request while the activity is still usable
                if (VibrationUtils.isContextAlive(current)) {
                    loader.enqueueManager(Glide.with(current), i, v.progress)
                }
            }
        }
    }

    override fun createItemViewHolder(group: ViewGroup, position: Int): BaseItemViewHolder {
        // Every row gets the same kind of view, built from the adapter's context, whatever the
        // position.
        val v = ImageViewProgress(context, null)

        return HazardImageViewHolder(v)
    }
}
