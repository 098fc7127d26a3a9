/*
 * Collects the bitmaps of one batch as each finishes loading. Once the holder's expected count has
 * arrived, it tiles them into one grid bitmap shown on the batch's image view. Bitmaps stay in
 * arrival order in the holder's list, so grid position follows completion order.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import app.holder.MultiHolder
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import eu.galdarex.bgrouplibrary.views.ImageViewProgress
import java.util.LinkedList

class GridBitmapTarget(val multiHolder: MultiHolder, val imageParams: ImageParams) :
    CustomTarget<Bitmap>() {

    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val pendingBatch = multiHolder.holder as PendingBatch
        val target = pendingBatch.target
        val list = multiHolder.bitmaps as LinkedList<Bitmap>
        list.add(bitmap)
        // Once every bitmap has arrived, tile them into a single grid image.
        if (list.size == multiHolder.count) {
            // Every cell uses the largest width and the largest height in the batch. Smaller
            // bitmaps sit at their cell's top-left corner.
            val maxHeight = list.maxBy { it.height }!!.height
            val maxWidth = list.maxBy { it.width }!!.width
            // Columns round the square root up and rows round it to nearest. For example, 5
            // bitmaps give 2.24, so 3 columns by 2 rows, and 7 give 2.65, so 3 by 3.
            val neededWidth = Math.ceil(Math.sqrt(multiHolder.count.toDouble())).toInt()
            val neededHeight = Math.round(Math.sqrt(multiHolder.count.toDouble())).toInt()
            val bitmapFinal = Bitmap.createBitmap(maxWidth * neededWidth, maxHeight * neededHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmapFinal)
            var cnt = 0
            loop@ for (i in 0 until neededHeight) {
                for (j in 0 until neededWidth) {
                    if (cnt < multiHolder.count) {
                        val bitmapTmp = list[cnt]
                        canvas.drawBitmap(bitmapTmp, (maxWidth * j).toFloat(), (maxHeight * i).toFloat(), null)
                        cnt++
                    } else {
                        // Leaves both loops once every bitmap has been drawn, so cells after the
                        // last one get nothing.
                        break@loop
                    }
                }
            }
            target.target.setImageBitmap(bitmapFinal);
            (target as ImageViewProgress).showRequest(imageParams)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
