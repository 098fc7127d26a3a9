/*
 * Draws a filled right triangle in the view's top-left corner in triangleColor. Both legs are as
 * long as the view's measured height, and each draw rebuilds the shared path with a new paint.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.common.ViewUtils
import eu.galdarex.bgrouplibrary.R

class TriangleView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val path: Path = Path()
    var triangleColor: Int = ContextCompat.getColor(context, R.color.bgroup_green)

    init {
        this.draw(Canvas())
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = triangleColor
        paint.style = Paint.Style.FILL

        // Both legs use the height, so in a view wider than it is tall the triangle stops before
        // the right edge. For example, 40 px of height gives the corners (0,0), (40,0) and (0,40).
        val height = measuredHeight.toFloat()
        // The offset is 0 dp, so the right angle sits exactly at the view's top-left corner.
        val offset = ViewUtils.dpToPx(context, 0.0f)
        path.reset()
        path.moveTo(offset, offset)
        path.lineTo(height, offset)
        path.lineTo(offset, height)
        path.lineTo(offset, offset)
        canvas.drawPath(path, paint)
    }

}
