/*
 * Listens to an exit animation and acts only when it ends.
 */
package animation

import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Removes the fragment once its exit animation has run. */
class FragmentAnimationListener(
    private val fragment: Fragment?,
    private val activity: AppCompatActivity?,
    private val showSplash: Boolean
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        val manager = activity?.supportFragmentManager ?: return
        // Skipped when there is no activity, the fragment is no longer added, or the state is
        // saved, since committing after onSaveInstanceState throws IllegalStateException.
        if (fragment != null && fragment.isAdded && !manager.isStateSaved) {
            manager.beginTransaction().remove(fragment).commit()
        }
    }
}
