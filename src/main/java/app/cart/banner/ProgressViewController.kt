package app.cart.banner

import app.ui6.ProgressViews
import app.view.util.ViewHelpers

/**
 * Shows a replacement row's progress while its entry is replaced by the successor: the progress
 * bar takes the replace button's place until the answer is in. target must be a ProgressViews.
 */
internal class ProgressViewController(private val target: Any) : SuccessorProvider {

    override fun onStart() {
        with(target as ProgressViews) {
            ViewHelpers.setVisible(progressBar.value)
            ViewHelpers.setInvisible(replaceButton.value)
        }
    }

    override fun onFinish() {
        with(target as ProgressViews) {
            ViewHelpers.setInvisible(progressBar.value)
            ViewHelpers.setVisible(replaceButton.value)
        }
    }
}
