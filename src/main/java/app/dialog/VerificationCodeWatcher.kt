package app.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import eu.galdarex.bgrouplibrary.fragments.login.TwoFactorCodeDialogFragment
import java.util.Locale

/**
 * Spreads typing across a row of one-character code fields (mode 0). Material's own text field
 * watcher, which the shrinker had merged in here as mode 1, is left to TextInputLayout itself: it
 * calls that class's package-private members, and nothing in the app built it.
 */
class VerificationCodeWatcher : TextWatcher {

    val mode: Int
    // The dialog fragment
    val owner: Any?
    // The list of code fields
    val target: Any?
    // The index of the watched field
    var position: Int

    constructor(fields: List<*>?, index: Int, dialog: TwoFactorCodeDialogFragment?) {
        mode = 0
        target = fields
        position = index
        owner = dialog
    }

    @Override
    override fun afterTextChanged(s: Editable?) {

        when (mode) {

            0 -> {
            }

        }

    }

    @Override
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        when (mode) {

            0 -> {
            }

            1 -> {
            }
        }
    }

    @Override
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        when (mode) {

            0 -> {

                val editFields = this.target as List<EditText>

                // Only one or two characters are handled. Empty text and pastes of three or more
                // skip straight to the fill check.
                if (s != null && s.isNotEmpty() && s.length <= 2) {

                    // Locale.ROOT keeps uppercasing the same on every device locale.
                    val text = s.toString().uppercase(Locale.ROOT)
                    val index = position

                    // setText on the watched field fires this callback again. Comparing first
                    // stops the loop once the text is already uppercase.
                    if (editFields[index].text.toString() != text) {
                        editFields[index].setText(text)
                        editFields[index].setSelection(1)
                    }

                    // Two characters arrive when a filled field gets a second keystroke. The
                    // second one goes to the next field, which takes focus. In the last field it
                    // is dropped.
                    if (s.length == 2) {

                        val secondChar = s.subSequence(1, 2).toString().uppercase(Locale.ROOT)

                        if (index < editFields.size - 1) {
                            editFields[index + 1].setText(secondChar)
                            editFields[index + 1].setSelection(1)
                            editFields[index + 1].requestFocus()
                        }

                        // Keep only the first character in the current field. The watcher is off
                        // meanwhile, or the one character would clear the next field again.
                        editFields[index].removeTextChangedListener(this)
                        editFields[index].setText(text.substring(0, 1))
                        editFields[index].addTextChangedListener(this)

                    } else {
                        // One character clears the next field and moves focus there, so the code
                        // is entered field by field. The last field keeps focus.
                        if (index < editFields.size - 1) {
                            if (editFields[index + 1].text.isNotEmpty()) {
                                editFields[index + 1].text.clear()
                            }
                            editFields[index + 1].requestFocus()
                        }
                    }
                }

                // Check if all fields are filled
                (owner as TwoFactorCodeDialogFragment).checkAllFieldsFilled(editFields)
            }

            else -> {
            }
        }
    }
}
