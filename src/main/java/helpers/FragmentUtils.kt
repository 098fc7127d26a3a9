package helpers

import androidx.fragment.app.Fragment
import eu.galdarex.bgrouplibrary.activities.BaseActivity
import eu.galdarex.bgrouplibrary.fragments.UserAwareFragment

/** Checks and steps shared by the fragments. */
object FragmentUtils {
    /** True while the fragment is added to an activity and has its view. */
    @JvmStatic
    fun isViewActive(fragment: Fragment?): Boolean =
        fragment != null && fragment.activity != null && fragment.isAdded && fragment.view != null

    /**
     * Shows the login screen over the fragment's activity when no user or an anonymous one is
     * signed in. Returns whether it did.
     */
    @JvmStatic
    fun showLoginIfAnonymous(fragment: UserAwareFragment): Boolean {
        val user = fragment.user
        if (user == null || user.isAnonymous) {
            (fragment.activity as? BaseActivity)?.showLoginFragment(null, null)
            return true
        }
        return false
    }
}
