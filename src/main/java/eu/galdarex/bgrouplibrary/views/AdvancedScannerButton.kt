/*
 * Drives a scan button through integer states 0 to 4 and repaints its image and text views to
 * match. A change from state 1 to 2 starts a 500 ms timer that can move the button to state 3, and
 * advanceState closes each cycle by pausing scanning, reporting an amount to the listener and
 * returning to state 0. The mode and amountSelection getters are derived from state,
 * allowMultiSelection and selectedAmount, and updateViews reads them, so the state changes shown
 * here go through onStateChanged and setIsPressed to trigger a repaint.
 */
package eu.galdarex.bgrouplibrary.views

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import app.common.ViewUtils
import app.bgroup.delegates.MultiCallbackHandler
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.fragments.scanner.InfoAndOrderScanFragment
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import app.listeners.LayoutBinding
import app.listeners.ScanConfig
import app.listeners.TouchHandler
import listeners.ButtonListener
import app.scanner.ScanState
import java.util.Objects

open class AdvancedScannerButton(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var activeColor = 0
    private var inactiveColor = 0
    private val viewHolder: LayoutBinding
    @JvmField
    var pressed = false
    open var allowMultiSelection = true
    /**
     * Starts at 1, and outside mode 1 it is hidden behind amountSelection.
     */
    private var selectedAmount = 1
    /**
     * init sets this to false, so a freshly built button starts with its four detail views hidden.
     */
    var highlighted = true
    var scannedObject: ScanState? = null
    open var listener: ButtonListener? = null

    @JvmField
    val handler = Handler()

    // holding the button after a scan switches to the multi selection state
    @JvmField
    val timeoutRunnable = Runnable {
        if (state == 2 && allowMultiSelection) {
            state = 3
            onStateChanged(2, state)
        }
    }
    @JvmField
    var state: Int = 0

    /**
     * Only 1 when multi-selection is allowed and state is 3 or 4; for example, state 3 with
     * allowMultiSelection false gives 0.
     */
    open val mode: Int
        get() {
            return if (allowMultiSelection &&
                    (state == 3 || state == 4)
            ) 1 else 0
        }

    /**
     * Only the 1 to 2 transition arms the timeout, and every other transition cancels a pending
     * one before repainting, including the 2 to 3 step made by the runnable itself.
     */
    fun onStateChanged(oldState: Int, newState: Int) {
        String.format("onStateChanged: %d -> %d", oldState, newState)
        if (oldState == 1 && newState == 2)
            handler.postDelayed(timeoutRunnable, 500)
        else
            handler.removeCallbacks(timeoutRunnable)
        updateViews(true)
    }

    final override fun isPressed(): Boolean {
        return pressed
    }

    open fun setIsPressed(isPressed: Boolean) {
        pressed = isPressed
        updateViews(true)
    }

    fun updateViews(animated: Boolean) {
        // The root is inverted while pressed, the title is lit only for amount 1 and the thumbnail
        // only for amount 2, and the root takes this alpha (1 when highlighted, 0.8 otherwise)
        // only while pressed.
        var alpha = if (highlighted) 1f else 0.8f
        val invert = isPressed
        (viewHolder.root as ImageView).setColorFilter(if (invert) inactiveColor else activeColor)
        (viewHolder.root as View).alpha = if (invert) alpha else 1f
        (viewHolder.icon as ImageView).setColorFilter(activeColor)
        (viewHolder.title as ImageView).setColorFilter(if (amountSelection != 1) inactiveColor else activeColor)
        (viewHolder.thumbnail as ImageView).setColorFilter(if (amountSelection != 2) inactiveColor else activeColor)

        // Example: a button that is not highlighted in mode 0 gets alpha 0 and hides its details,
        // while in mode 1 they stay at 0.8.
        if (!highlighted && mode != 1) alpha = 0f

        val uiViewArray: Array<View?> = arrayOf(viewHolder.title as View?,
                viewHolder.thumbnail as View?,
                viewHolder.price as View?,
                viewHolder.subtitle as View?)
        synchronized(this) {
            // Fading to 0 never animates. Alpha 0 always takes the instant branch, which is also
            // the only branch that sets visibility, so hidden views end up INVISIBLE. The animated
            // branch needs all four views to be non-null.
            if (animated && alpha != 0f) {
                uiViewArray.forEach { target ->
                    ViewUtils.fadeView(target!!, target.alpha, alpha, 0, 0L)
                }
            } else {
                uiViewArray.forEach { target ->
                    target?.let { view ->
                        if (view.animation != null) {
                            view.animation.cancel()
                            view.animation = null
                        }
                        view.alpha = alpha
                        view.visibility = if (alpha == 0f) View.INVISIBLE else View.VISIBLE
                    }
                }
            }
        }
    }

    open fun setLoading(loading: Boolean) {
        (viewHolder.progress as View).visibility = if (loading) View.VISIBLE else View.GONE
    }

    open fun setTextSize(textSize: Float) {
        (viewHolder.price as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        (viewHolder.subtitle as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Reads 1 whenever mode is 0. The setter writes selectedAmount anyway, and the value only
     * shows once mode becomes 1.
     */
    open var amountSelection: Int
        get() = if (mode == 0) 1 else selectedAmount
        set(value) { selectedAmount = value }

    /**
     * viewHolder must be assigned before updateViews(false) reads it. With highlighted false and
     * state 0, that first call sets the details to alpha 0.
     */
    init {
        this.highlighted = false
        activeColor = ContextCompat.getColor(context, R.color.dark_gray)
        inactiveColor = ContextCompat.getColor(context, R.color.dark_gray_hard)
        val view = LayoutInflater.from(context).inflate(R.layout.view_scanner_button, this, true)
        val viewHolder = LayoutBinding()
        viewHolder.root = view.findViewById(R.id.image_root)
        viewHolder.icon = view.findViewById(R.id.image_icon)
        viewHolder.title = view.findViewById(R.id.image_title)
        viewHolder.thumbnail = view.findViewById(R.id.image_thumbnail)
        viewHolder.subtitle = view.findViewById(R.id.text_subtitle)
        viewHolder.price = view.findViewById(R.id.text_price)
        val badge = view.findViewById<View>(R.id.image_badge)
        viewHolder.badge = badge
        viewHolder.progress = view.findViewById(R.id.overlay_progress)
        this.viewHolder = viewHolder
        badge.setOnTouchListener(TouchHandler(this, 0))
        updateViews(false)
    }

    /**
     * The listener must be a MultiCallbackHandler whose target is an InfoAndOrderScanFragment,
     * otherwise the casts throw ClassCastException. A null listener does nothing.
     */
    private fun pauseListenerScanning() {
        listener?.let { l ->
            val grListener = (l as MultiCallbackHandler).target as InfoAndOrderScanFragment
            grListener.pauseScanning()
        }
    }

    /**
     * State 1 just returns to 0, state 2 reports amount 1, and states 3 and 4 branch on
     * selectedAmount, with scanning paused in each branch. A selectedAmount above 1 without
     * multi-selection leaves state unchanged.
     */
    fun advanceState() {
        val oldState = state
        if (oldState == 1) {
            state = 0
            pauseListenerScanning()
            onStateChanged(oldState, state)
        } else if (oldState == 2) {
            state = 0
            pauseListenerScanning()
            // the listener expects the scanned object to be set at this point
            listener?.onAmountSelected(Objects.requireNonNull(scannedObject, "scannedObject")!!, 1)
            onStateChanged(oldState, state)
        } else if (oldState == 3 || oldState == 4) {
            pauseListenerScanning()
            if (selectedAmount == 0) {
                state = 0
                onStateChanged(oldState, 0)
            } else if (selectedAmount == 1) {
                state = 0
                // the listener expects the scanned object to be set at this point
                listener?.onAmountSelected(Objects.requireNonNull(scannedObject, "scannedObject")!!, 1)
                onStateChanged(oldState, state)
            } else if (allowMultiSelection) {
                val view = viewHolder.price as View?
                val finishSelection = {
                    state = 0
                    onStateChanged(oldState, state)
                }
                // The popup is anchored at the price view, and state returns to 0 only when it is
                // dismissed, through finishSelection.
                val setPopup = PopupMenu(ContextThemeWrapper(context, R.style.ScannerPopupMenuTheme), view!!)
                for ((i, scale) in ScanConfig.scaleSteps.withIndex()) {
                    // Each item id is the scale value itself, which lets the click handler assign
                    // it directly to selectedAmount and hand it to the listener.
                    setPopup.menu.add(0, scale, i, scale.toString())
                }
                // -1 marks the entry for a custom amount
                setPopup.menu.add(0, -1, ScanConfig.scaleSteps.size, LocalizationManager.localize("scanner_amount_custom").toString())
                setPopup.setOnMenuItemClickListener { item ->
                    if (item.itemId != -1) {
                        selectedAmount = item.itemId
                        scannedObject?.let { listener?.onAmountSelected(it, selectedAmount) }
                    }
                    true
                }
                setPopup.setOnDismissListener { finishSelection() }
                ScanConfig.debugMode = false
                setPopup.show()
            }
        }
    }
}
