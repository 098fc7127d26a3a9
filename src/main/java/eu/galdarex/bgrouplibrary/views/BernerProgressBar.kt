/*
 * Draws a horizontal progress bar: a grey track line across the full width, then a filled shape in
 * progressColor from the left edge to the progress point, with a slanted right end. Setting
 * progress invalidates the view, and onDraw resolves both color resources on every draw.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import eu.galdarex.bgrouplibrary.R
import kotlin.math.min

class BernerProgressBar : View {
    private val trackColor: Int = R.color.data_grey
    private val strokeWidth: Int = 20

    private val path = Path()

    @ColorRes
    var progressColor = R.color.blue
    private val paint: Paint = createPaint()

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    private fun createPaint(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.background)
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        val height = getHeight() / 2
        val width = getWidth()
        // Progress is a percentage of the width; for example, progress 50 on a 400 px view gives
        // end 200.
        val end = (progress / 100f * width).toInt()
        paint.strokeWidth = strokeWidth.toFloat()
        paint.color = ResourcesCompat.getColor(resources, trackColor, null)
        canvas.drawLine(0f, height.toFloat(), width.toFloat(), height.toFloat(), paint)
        path.reset()
        // The top edge stops measuredHeight short of end, giving a 45-degree slant; with height 20
        // and end 200, the top edge ends at 180.
        path.moveTo(0f, 0f)
        path.lineTo(end.toFloat() - measuredHeight, 0f)
        path.lineTo(end.toFloat(), measuredHeight.toFloat())
        path.lineTo(end.toFloat(), measuredHeight.toFloat())
        path.lineTo(0f, measuredHeight.toFloat())
        path.lineTo(0f, 0f)
        paint.color = ResourcesCompat.getColor(resources, progressColor, null)
        canvas.drawPath(path, paint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val finalWidth = width
        // An exact height is kept, AT_MOST caps the height at the 20 px stroke (a limit of 48
        // gives 20), and an unspecified height falls back to 20.
        val finalHeight = when (heightMode) {
            MeasureSpec.EXACTLY -> height
            MeasureSpec.AT_MOST -> min(strokeWidth, height)
            else -> strokeWidth
        }
        setMeasuredDimension(finalWidth, finalHeight)
    }

    var progress: Int = 0
        set(newProgress) {
            field = newProgress
            invalidate()
        }
}
