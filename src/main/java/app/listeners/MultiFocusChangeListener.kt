/*
 * Dispatches focus changes to one of several owners chosen by kind, casting the untyped target to
 * match. For the cart amount button, losing focus hides the keyboard and, when the amount changed,
 * schedules a SearchTask 500 ms later on a fresh Timer; gaining focus reports the view id to the
 * button's listener. Other kinds refresh an input controller on every focus change, sync a tap
 * tracker's focus and press flags, or save a customer comment when focus is lost.
 */
package app.listeners

import android.view.View
import app.common.ViewUtils
import eu.galdarex.bgrouplibrary.activities.tss.CustomerDetailListActivity
import eu.galdarex.bgrouplibrary.views.CartAmountButtonView
import input.InputController
import input.TapTracker
import java.util.Timer

/** Handles focus changes for several owners; [kind] selects which one. */
class MultiFocusChangeListener(val target: Any?, val kind: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            0 -> {

                val amountButton = target as CartAmountButtonView
                // The amount is read once, before the branch, so the value checked by
                // amountChanged is the same value handed to the scheduled task.
                val amount = amountButton.amount
                if (!hasFocus) {
                    ViewUtils.hideKeyboardFor(view)
                    if (amountButton.amountChanged(amount)) {
                        amountButton.timer = Timer()
                        amountButton.timer.schedule(SearchTask(amountButton, amount, 0), 500L)
                    }
                } else {
                    amountButton.listener.setLastFocused(view.id)
                }
            }
            1 -> {

                val inputController = target as InputController
                inputController.update(inputController.currentValue())
            }
            2 -> {

                val tapTracker = target as TapTracker
                tapTracker.focused = hasFocus
                tapTracker.refreshFocus()
                if (!hasFocus) {
                    tapTracker.setActive(false)
                    tapTracker.pressed = false
                }
            }
            else -> {

                val activity = target as CustomerDetailListActivity
                if (!hasFocus) {
                    activity.saveComment()
                }
            }
        }
    }
}
