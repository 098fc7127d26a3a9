/*
 * Shows a vertical list of video rows when it receives video data through the VideoDatasListener
 * callback, and hides itself when there are no videos. Each call that has videos clears the
 * earlier rows. It then adds application videos under the product-video title, followed by
 * instruction videos under the instruction-video title. Each row passes its video data to a
 * ClickDispatcher when tapped.
 */
package eu.galdarex.bgrouplibrary.views.videos

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.subscription.ClickDispatcher
import app.util2.AppUtils
import app.video.hasVideos
import app.view.util.ViewHelpers
import app.callback.VideoDatasListener
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.CMApplicationVideoData
import eu.galdarex.bgrouplibrary.data.chemical.CMVideoDatas
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.localization.TextViewLocalizable

open class BernerVideoTeaser @JvmOverloads constructor(context: Context, set: AttributeSet?) : LinearLayout(context, set), VideoDatasListener {

    init {
        orientation = LinearLayout.VERTICAL
    }

    final override fun onVideoDatas(datas: CMVideoDatas?) {
        if (datas.hasVideos()) {
            val applicationVideos = datas?.applicationVideos
            val instructionVideos = datas?.instructionVideos
            // Old rows are cleared only when new videos arrive; in the else branch they stay as
            // children, but the whole view is hidden.
            removeAllViews()
            val productVideoText = LocalizationManager.localize("product_details_product_video").toString()
            val instructionVideoText = LocalizationManager.localize("chemical_database_instruction_video").toString()
            // Application videos are added before instruction videos, so the two groups stay in
            // that order down the list.
            if (applicationVideos != null) {
                for (applicationVideo in applicationVideos) {
                    addVideoView(applicationVideo, productVideoText)
                }
            }
            if (instructionVideos != null) {
                for (applicationVideo in instructionVideos) {
                    addVideoView(applicationVideo, instructionVideoText)
                }
            }
            ViewHelpers.setVisible(this)
        } else {
            ViewHelpers.setGone(this)
        }
    }

    fun addVideoView(data: CMApplicationVideoData, title: String) {
        // No parent is passed, so the layout attributes on the XML root are not applied; addView
        // then gives the row this vertical LinearLayout's default params, full width and wrapped
        // height.
        val v = AppUtils.getLayoutInflater(context).inflate(R.layout.item_video, null, false) as ConstraintLayout
        // A missing title view throws here, with the resource name in the message, rather than
        // failing later on a null.
        val tvTitle = app.util.AppUtils.findViewByIdRecursive(v, R.id.title_video) as TextViewLocalizable? ?: throw NullPointerException("Missing required view with ID: ${v.resources.getResourceName(R.id.title_video)}")
        tvTitle.text = title
        v.setOnClickListener(ClickDispatcher(20, data, this))
        addView(v)
    }
}
