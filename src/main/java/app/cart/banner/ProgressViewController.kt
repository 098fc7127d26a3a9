package app.cart.banner

import app.ui6.ProgressViews
import app.view.util.ViewHelpers

/**
 * target is cast to ProgressViews. The progress button's reset, merged in here, is in
 * LibraryProgressViewController.
 */
internal class ProgressViewController(private val target: Any) : SuccessorProvider {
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
