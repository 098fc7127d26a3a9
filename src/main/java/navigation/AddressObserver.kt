package navigation

import androidx.activity.OnBackPressedCallback
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.fragments.tss.TssScanFragment

/**
 * Back step of a customer's scan list (the only kind registered is 2): an open scanner closes
 * first and the menu comes back; otherwise the comment is saved and the screen closes.
 */
class AddressObserver(private val activity: CustomerDetailListActivity, private val kind: Int) :
    OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val fragment = activity.getCurrentFragment()
        if (fragment is TssScanFragment) {
            activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
            activity.invalidateOptionsMenu()
        } else {
            activity.saveComment()
            activity.finish()
        }
    }
}
