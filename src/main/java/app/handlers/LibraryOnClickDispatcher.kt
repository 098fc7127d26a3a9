package app.handlers

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker
import textinput.ClearableEditHolder
import textinput.PasswordVisibilityHolder
import textinput.ResetHolder

/**
 * Material's text field end icon actions (clear text, reset, password visibility toggle) and its
 * date picker click, which the shrinker merged into OnClickDispatcher as kinds 19 to 21 and 23.
 * Material handles these itself, so this stays out of the build.
 */
class LibraryOnClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            23 -> MaterialDatePicker.g(target as MaterialDatePicker<*>, v)
            19 -> {
                val holder = this.target as ClearableEditHolder
                val input = holder.input
                // A null input makes the click a no-op, and onCleared is not called.
                input?.let { editText ->
                    editText.getText()?.clear()
                    holder.onCleared()
                }
            }
            20 -> {
                val holder = this.target as ResetHolder
                holder.reset()
            }
            21 -> {
                val holder = this.target as PasswordVisibilityHolder
                holder.passwordField?.let { p ->
                    val pos = p.getSelectionEnd()
                    // Masked text becomes plain, and anything else, including no method, becomes
                    // masked.
                    if (p.getTransformationMethod() is PasswordTransformationMethod) {
                        p.transformationMethod = null
                    } else {
                        p.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (pos >= 0) p.setSelection(pos)
                    // Runs only when a password field exists, after the toggle and the cursor
                    // restore.
                    holder.onVisibilityToggled()
                }
            }
        }
    }
}
