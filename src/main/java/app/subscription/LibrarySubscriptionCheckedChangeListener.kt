package app.subscription

import android.widget.CompoundButton
import com.google.android.material.chip.Chip

/**
 * Type 1 of SubscriptionCheckedChangeListener, which the shrinker merged in from the material
 * Chip (it hands a toggle on to the chip's internal listener). No job goes through it and the
 * chip's internal member is not public, so this file stays out of the build.
 */
class LibrarySubscriptionCheckedChangeListener(target: Any, type: Int) : SubscriptionCheckedChangeListener(target, type) {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (type) {
            1 -> (target as Chip)
                .v?.onCheckedChanged(button, checked)
            else -> super.onCheckedChanged(button, checked)
        }
    }
}
