/*
 * Paints one filled path behind the layout's children, with an optional drop shadow above and
 * below. Each public flag, the scale factor and the colour have setters that call invalidate, so
 * any change causes a redraw. The init block loads all of them from XML attributes, and then
 * onDraw uses them. Each onDraw rebuilds the path from the measured size. It moves the top and
 * bottom edges inward by the shadow elevation when a shadow is enabled. It also switches the
 * paint's shadow layer on or off to match.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat as ColorUtils
import eu.galdarex.bgrouplibrary.R

open class CutCornerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * When true, onDraw moves the top edge of the path down by 24 px and adds a shadow layer to
     * the paint.
     */
    var addShadowTop = false
        set(value) {
            field = value
            invalidate()
        }

    var addShadowBottom = false
        set(value) {
            field = value
            invalidate()
        }

    var topRight = false
        set(value) {
            field = value
            invalidate()
        }

    var topLeft = false
        set(value) {
            field = value
            invalidate()
        }

    var bottomRight = false
        set(value) {
            field = value
            invalidate()
        }

    var bottomLeft = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The path is reused for every draw and is reset at the start of onDraw, so lines from earlier
     * frames never build up.
     */
    private val path: Path = Path()
    /**
     * The gray set here is only a starting colour, because onDraw overwrites paint.color with
     * canvasColor on every draw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ColorUtils.getColor(context, R.color.cys_color_divider_gray)
        style = Paint.Style.FILL
    }

    // TODO: Move the 0.15 constant to resource value like Dimen/int value
    var cornerWidthScaleFactor = 0.15f
        set(value) {
            field = value
            invalidate()
        }

    var cutFullHeight = false
        set(value) {
            field = value
            invalidate()
        }

    var cutScaledToHeight = false
        set(value) {
            field = value
            invalidate()
        }

    /**
     * onDraw passes this value straight to paint.color, so callers must give a resolved ARGB
     * colour. The init block replaces it with a colour read through getColor.
     */
    var canvasColor: Int = R.color.cys_color_divider_gray
        set(value) {
            field = value
            invalidate()
        }

    init {

        // The attribute array must stay open until every read below is done. It is recycled at the
        // end of init.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CutCornerView, 0, 0)

        cornerWidthScaleFactor = typedArray.getFloat(
            R.styleable.CutCornerView_cornerWidthScaleFactor, 0.15f)
        // Values outside the range 0 to 2 fall back to the default. For example, 2.5 or -0.1 from
        // XML become 0.15.
        if (cornerWidthScaleFactor > 2f || cornerWidthScaleFactor < 0f) {
            cornerWidthScaleFactor = 0.15f
        }
        cutFullHeight =
            typedArray.getBoolean(R.styleable.CutCornerView_cutFullHeight, cutFullHeight)

        cutScaledToHeight = typedArray.getBoolean(
            R.styleable.CutCornerView_cutScaledToHeight, cutScaledToHeight)

        addShadowTop =
            typedArray.getBoolean(R.styleable.CutCornerView_addShadowTop, addShadowTop)

        addShadowBottom =
            typedArray.getBoolean(R.styleable.CutCornerView_addShadowBottom, addShadowBottom)

        canvasColor =
            typedArray.getColor(
                R.styleable.CutCornerView_canvasColor,
                ColorUtils.getColor(context, R.color.cys_color_divider_gray)
            )

        topLeft = typedArray.getBoolean(R.styleable.CutCornerView_topLeftCut, topLeft)

        topRight = typedArray.getBoolean(R.styleable.CutCornerView_topRightCut, topRight)

        bottomRight =
            typedArray.getBoolean(R.styleable.CutCornerView_bottomRightCut, bottomRight)

        bottomLeft =
            typedArray.getBoolean(R.styleable.CutCornerView_bottomLeftCut, bottomLeft)
        typedArray.recycle()
    }

    @SuppressWarnings("MagicNumber")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without this reset, each redraw would add another outline to the same path.
        path.reset()

        // The measured size is used, so the shape follows the view's latest measure pass.
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()

        // corners are not cut yet, so the cut size stays zero
        val fullCutWidth = 0f
        val fullCutHeight = 0f

        val hasShadowOn = addShadowTop || addShadowBottom
        // The same 24 px serves two purposes: it is the shadow's blur radius and the inset that
        // leaves room for it.
        val elevation = if (hasShadowOn) 24.0f else 0f

        // For example, with height 200 and only addShadowBottom set, the path runs from y=0 to
        // y=176, leaving 24 px below for the shadow.
        val topShadow = if (addShadowTop) elevation else 0f
        val bottomShadow = if (addShadowBottom) elevation else 0f

        // TODO: implement all four corners cut
        with(path) {

            // path -> to top-right corner

            moveTo(0f, topShadow)
            lineTo(width - fullCutWidth, topShadow)
            lineTo(width, 0f + topShadow)

            // path -> to bottom-right corner
            lineTo(width, height - fullCutHeight - bottomShadow)
            lineTo(width - fullCutWidth, height - bottomShadow)

            // path -> back to bottom-left corner
            lineTo(0f, height - bottomShadow)
            lineTo(0f, height - fullCutHeight - bottomShadow)

            // path -> back to top-left corner
            lineTo(0f, 0f + topShadow)
            lineTo(0f, topShadow)
        }

        // implement shadow support
        if (hasShadowOn) {
            // The view moves to a software layer while a shadow is shown. The else branch does not
            // restore the previous layer type.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            paint.setShadowLayer(
                    elevation,
                    0f,
                    0f,
                    ColorUtils.getColor(context, R.color.cys_black))
        } else {
            // Clearing the shadow stops a shadow from an earlier draw remaining after both shadow
            // flags are turned off.
            paint.clearShadowLayer()
        }

        paint.color = canvasColor

        canvas.drawPath(path, paint)
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Each time a child is added, the background is reset to transparent, so the drawn path is
        // the only fill that shows.
        setBackgroundColor(ColorUtils.getColor(context, R.color.transparent))
    }

    /**
     * Sets all four corner flags to the same value. Each assignment calls invalidate.
     */
    fun setForAll(excel: Boolean) {
        topLeft = excel
        topRight = excel
        bottomRight = excel
        bottomLeft = excel
    }
}
