/*
 * Stores the salutation picked in a dropdown list into the activity's adapter. Mode 0 uses
 * NewsletterActivity's salutationAdapter, and any other mode uses AccountSettingsActivity's
 * mGenderAdapter. The target must be that subclass, or the cast throws.
 */
package app.ui5

import android.view.View
import android.widget.AdapterView
import app.ui4.NotificationActivity
import eu.galdarex.bgrouplibrary.activities.newsletter.NewsletterActivity
import eu.galdarex.bgrouplibrary.activities.user.AccountSettingsActivity

class SpinnerItemClickListener(
    private val target: NotificationActivity,
    private val mode: Int
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (mode) {
            0 -> {
                val adapter = (target as NewsletterActivity).salutationAdapter
                // Negative positions, such as AdapterView.INVALID_POSITION (-1), leave the
                // selection unchanged.
                if (position >= 0) {
                    adapter.selectedSalutation = adapter.items[position] as String
                }
            }
            else -> {
                val adapter = (target as AccountSettingsActivity).mGenderAdapter
                if (position >= 0) {
                    adapter.selectedSalutation = adapter.items[position] as String
                }
                // Account settings clears the salutation field's error even when the position was
                // negative.
                target.etSalutation.error = null
            }
        }
    }
}
