/*
 * Inflates a fixed layout that holds a cut-corner background, a progress button and a guideline
 * that places the button. During init the button's colours are set first. Then this view's own
 * attributes are applied: text key, guideline percent and corner colour. After that a second
 * attribute set is read from the same attrs and passed to the button. Afterwards, every text and
 * key call is passed to the button, and touches on the corner area are sent to it as well.
 */
package eu.galdarex.bgrouplibrary.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat as ColorUtils
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.LocalizedString
import eu.galdarex.bgrouplibrary.views.localization.SimpleProgressButton
import app.view.util.ViewHelpers
import localization.ButtonStyle
import localizable.KeyedTextView

@SuppressLint("ClickableViewAccessibility")
class CutCornerViewProgressButton(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs), KeyedTextView {

    /**
     * Reports the button's application context to satisfy the keyed-text interface.
     */
    override fun getApplicationContext(): Context = button.applicationContext

    val cutCornerView: CutCornerView
    val button: SimpleProgressButton

    init {
        val layoutInflater = LayoutInflater.from(context)
        // Inflating with this view as root attaches the layout's views as children. The three
        // findViewById lookups need those ids to exist in that layout.
        val innerView = layoutInflater.inflate(R.layout.view_cutter_with_progress_button_view, this)
        button = innerView.findViewById(R.id.progress_button)
        val spaceGuideline: Guideline = innerView.findViewById(R.id.button_position_guideline)
        cutCornerView = innerView.findViewById(R.id.cut_corner_view)

        // These colours are set before applyAttributes runs on the button further down.
        button.setButtonColor(ButtonStyle.CCV_ACCENTED)
        button.setActiveButtonColor(R.color.cys_color_footer_background_active)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CutCornerViewProgressButton, 0, 0)

        if (typedArray.hasValue(R.styleable.CutCornerViewProgressButton_buttonText_cutter_with_progress)) {
            val textSource = typedArray.getString(
                R.styleable.CutCornerViewProgressButton_buttonText_cutter_with_progress)
            button.setTextByKey(textSource)
        }

        if (typedArray.hasValue(R.styleable.CutCornerViewProgressButton_buttonPos_cutter_with_progress)) {
            // guidePercent is written into the guideline's current params object during init,
            // before the first layout. The default of 0.75 is never used, because this branch runs
            // only when the attribute is present.
            val guidelineParams = spaceGuideline.layoutParams as LayoutParams
            val buttonPosSF = typedArray.getFloat(R.styleable.CutCornerViewProgressButton_buttonPos_cutter_with_progress, 0.75F)
            guidelineParams.guidePercent = buttonPosSF
        }

        if (typedArray.hasValue(R.styleable.CutCornerViewProgressButton_cornerColor_cutter_with_progress)) {
            // This goes through setCornerBackgroundColor, so the value becomes the corner view's
            // canvasColor and triggers a redraw.
            setCornerBackgroundColor(typedArray.getColor(
                R.styleable.CutCornerViewProgressButton_cornerColor_cutter_with_progress,
                    ColorUtils.getColor(context, R.color.cys_color_divider_gray)))
        }
        typedArray.recycle()

        // The button's own styleable is read from the same attrs, so button attributes can be
        // declared on this view's XML tag.
        val progressViewAttrBundle =
                context.theme.obtainStyledAttributes(attrs, R.styleable.SimpleCyScreenProgressButton, 0, 0)

        button.applyAttributes(context, progressViewAttrBundle)
        progressViewAttrBundle.recycle()
        ViewHelpers.setVisibleOrGone(button, true)

        button.setTextColor(R.color.cys_color_white)

        // touches on the corner area are handed on to the button
        cutCornerView.setOnTouchListener { _, event -> button.onTouchEvent(event) }
    }

    /**
     * Expects a resolved colour int, because the corner view draws canvasColor directly.
     */
    fun setCornerBackgroundColor(color: Int) {
        cutCornerView.canvasColor = color
    }

    override fun setText(text: LocalizedString?) {
        button.setText(text)
    }

    override fun setText(text: CharSequence?) {
        button.setText(text)
    }

    override fun setKey(key: String?) {
        button.setKey(key)
    }

    fun setTextByKey(key: String?) {
        button.setTextByKey(key)
    }

    fun setFormatArgs(args: Array<Any?>?) {
        button.setFormatArgs(args)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
