/*
 * Shows a horizontal strip of video rows built from the CMVideoDatas passed to onVideoDatas. Each
 * call that has videos clears the strip and adds one row per application video, then one per
 * instruction video. Each row is followed by a thin divider. The two localized labels are looked
 * up once per call and shared by all rows of that kind. A call without videos only hides the strip
 * and leaves the earlier rows in place. Clicks on a row go to a ClickDispatcher that carries that
 * row's video data and this view.
 */
package eu.galdarex.bgrouplibrary.views.chemical

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.callback.VideoDatasListener
import app.subscription.ClickDispatcher
import app.util2.AppUtils.Companion.getLayoutInflater
import app.video.hasVideos
import app.view.util.setGone
import app.view.util.setBackgroundDrawableRes
import app.view.util.setVisible
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.CMApplicationVideoData
import eu.galdarex.bgrouplibrary.data.chemical.CMVideoDatas
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

class CmVideoTeaser(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), VideoDatasListener {

    init {
        orientation = HORIZONTAL
    }

    override fun onVideoDatas(videoDatas: CMVideoDatas?) {
        // videoDatas may be null, and hasVideos is called on the nullable value, so this branch
        // alone decides whether rows are rebuilt or the strip is hidden.
        if (videoDatas.hasVideos()) {
            val applicationVideos = videoDatas?.applicationVideos
            val instructionVideos = videoDatas?.instructionVideos

            // Clearing first keeps repeated callbacks from stacking duplicate rows and dividers.
            removeAllViews()

            val applicationVideo = LocalizationManager.localize("chemical_database_application_video").toString()
            val instructionVideo = LocalizationManager.localize("chemical_database_instruction_video").toString()

            // Either list may be null on its own, and a null list just adds no rows of that kind.
            if (applicationVideos != null) {
                for (video: CMApplicationVideoData in applicationVideos) {
                    addVideoRow(video, R.drawable.ic_danger, applicationVideo)
                }
            }

            if (instructionVideos != null) {
                for (video:CMApplicationVideoData in instructionVideos) {
                    addVideoRow(video, R.drawable.ic_information_grey, instructionVideo)
                }
            }

            setVisible()
        } else {
            // The old rows stay as children and are only hidden until a later call with videos
            // replaces them.
            setGone()
        }
    }

    private fun addVideoRow(applicationVideoData: CMApplicationVideoData, riskImageId: Int, text: String) {
        val inflater = getLayoutInflater(context)
        // With a null parent, the layout_ attributes on the row's XML root are not applied, and
        // the row gets the strip's default params when added.
        val relativeLayout = inflater.inflate(R.layout.cm_video_teaser_row, null, false)
        val labelTextView: TextView = relativeLayout.findViewById(R.id.label)
        val riskImage: ImageView = relativeLayout.findViewById(R.id.riskImage)
        // play icon and click layout are required in the row layout
        val playIcon: ImageView = relativeLayout.findViewById(R.id.playIcon)
        val clickLayout: RelativeLayout = relativeLayout.findViewById(R.id.clickLayout)
        // The row layout's root must be a RelativeLayout, or this cast throws.
        val rowLayout = relativeLayout as RelativeLayout
        riskImage.setBackgroundDrawableRes(riskImageId)
        labelTextView.text  = text

        rowLayout.setOnClickListener(ClickDispatcher(21, applicationVideoData, this))

        addView(rowLayout)

        //Trennlinie:
        val justline = View(context)
        // The divider is 2 raw pixels wide and spans the full height. One follows every row,
        // including the last.
        val justParams = LayoutParams(2, LayoutParams.MATCH_PARENT) as LinearLayout.LayoutParams
        justline.setBackgroundDrawableRes(R.color.white_text_color)
        justline.layoutParams = justParams
        addView(justline)
    }

}
