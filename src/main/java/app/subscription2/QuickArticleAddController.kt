/*
 * Keeps the shared loading overlay in step with the quick article add fragment: onShown hides the
 * overlay and onReady shows it. Each hook checks the current visibility first, so the helper runs
 * only when the state actually changes. getFragment looks up R.id.quickArticleFragment in the
 * activity's support fragment manager, and the cast throws if that lookup returns null or another
 * fragment type.
 */
package app.subscription2

import app.binding.FrameLayoutBinding
import eu.galdarex.bgrouplibrary.R

import android.view.View
import androidx.fragment.app.Fragment
import app.common.FragmentDelegate
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.activities.subscription.SubscriptionDetailsActivity
import eu.galdarex.bgrouplibrary.fragments.QuickArticleAddFragment

class QuickArticleAddController(private val activity: SubscriptionDetailsActivity) :
    FragmentDelegate() {
    override fun onShown() {
        with(activity.binding) {
        if ((frameLayoutBinding as FrameLayoutBinding).rootView.visibility != View.GONE) {
            ViewHelpers.setGone((activity.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
        }}
    }

    override fun onReady() {
        with(activity.binding) {
        if ((frameLayoutBinding as FrameLayoutBinding).rootView.visibility != View.VISIBLE) {
            ViewHelpers.setVisible((activity.binding.frameLayoutBinding as FrameLayoutBinding).rootView)
        }
        }
    }

    override fun getFragment(): Fragment {
        return activity.supportFragmentManager.findFragmentById(R.id.quickArticleFragment) as QuickArticleAddFragment
    }

}
