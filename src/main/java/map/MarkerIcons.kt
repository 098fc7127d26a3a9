/*
 * Draws a pickup point's map marker as one bitmap: the drawable centred at the top and its title
 * in black text centred below it. The bitmap is as wide as the wider of icon and text, and tall
 * enough for both plus a few pixels of margin.
 */
package map

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/** Map marker icons of the pickup points. */
object MarkerIcons {

    /** The marker drawable [drawableId] with [title] written under it. */
    @JvmStatic
    fun createIcon(context: Context?, drawableId: Int, title: String): BitmapDescriptor {
        // Both non-null assertions throw when the context is null or the drawable id does not
        // resolve.
        val drawable = ContextCompat.getDrawable(context!!, drawableId)!!
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            // The size is 12 scaled by screen density, so on a density of 2.0 the text is 24
            // pixels.
            textSize = 12f * context.resources.displayMetrics.density
            textAlign = Paint.Align.CENTER
        }
        // Drawables without an intrinsic size report -1; raising it to 1 keeps createBitmap from
        // rejecting the size.
        val iconWidth = drawable.intrinsicWidth.coerceAtLeast(1)
        val iconHeight = drawable.intrinsicHeight.coerceAtLeast(1)
        // An icon 48 wide and a title measuring 100 give width 104; with 24-pixel text the height
        // is 48 + 24 + 4 = 76.
        val width = maxOf(iconWidth, paint.measureText(title).toInt() + 4)
        val height = iconHeight + paint.textSize.toInt() + 4
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds((width - iconWidth) / 2, 0, (width + iconWidth) / 2, iconHeight)
        drawable.draw(canvas)
        // The baseline sits 4 pixels above the bottom edge, and Align.CENTER centres the text on
        // x.
        canvas.drawText(title, width / 2f, height - 4f, paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}
