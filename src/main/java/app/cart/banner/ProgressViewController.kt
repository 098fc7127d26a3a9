package app.cart.banner

import app.ui6.ProgressViews
import app.view.util.ViewHelpers

/**
 * The progress of a successor row (target is its ProgressViews) while the entry is replaced. The
 * progress button library's reset role, merged into this class by the shrinker, is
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
