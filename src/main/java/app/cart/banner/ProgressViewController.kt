package app.cart.banner

import app.ui6.ProgressViews
import app.view.util.ViewHelpers
import widget.ProgressButton
import widget.ProgressCallbacks

/**
 * target is cast to ProgressButton in onReset and to ProgressViews elsewhere, so it must be both.
 */
internal class ProgressViewController(private val target: Any) : ItemListener, ProgressCallbacks {
    override fun onReset() {
        with((target as ProgressButton)) {
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            setPadding(0, 0, 0, 0)
            text = defaultText
            isLoading = false
            state = 2
            // Called after text, loading flag and state are reset.
            stateHandler.onStateChanged(this)
        }
    }

    override fun onStart() {
        with(target as ProgressViews) {
            ViewHelpers.setVisible(progressBar.value)
            ViewHelpers.setInvisible(imageView)
        }
    }

    override fun onFinish() {
        with(target as ProgressViews) {
            ViewHelpers.setInvisible(progressBar.value)
            ViewHelpers.setVisible(imageView)
        }
    }
}
