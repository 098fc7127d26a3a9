package app.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.viewcompat.ViewCompatCache
import com.google.android.material.textfield.TextInputLayout
import eu.galdarex.bgrouplibrary.fragments.login.TwoFactorCodeDialogFragment
import java.util.Locale
import java.util.WeakHashMap

/**
 * Mode 0 spreads typing across a row of one-character code fields. Mode 1 keeps the input layout
 * in step with its edited field.
 */
class VerificationCodeWatcher : TextWatcher {

    val mode: Int
    // The dialog fragment in mode 0, the input layout in mode 1
    val owner: Any?
    // The list of code fields in mode 0, the edited field in mode 1
    val target: Any?
    // The index of the watched field in mode 0, the last known line count in mode 1
    var position: Int

    constructor(fields: List<*>?, index: Int, dialog: TwoFactorCodeDialogFragment?) {
        mode = 0
        target = fields
        position = index
        owner = dialog
    }

    constructor(layout: TextInputLayout?, input: EditText) {
        mode = 1
        owner = layout
        target = input
        // Starts from the current line count, so the first change is compared against it.
        position = input.lineCount
    }

    @Override
    override fun afterTextChanged(s: Editable?) {

        when (mode) {

            0 -> {
            }

            else -> {

                val inputLayout = owner as TextInputLayout
                val commit = !inputLayout.N0
                inputLayout.u(commit, false)

                if (inputLayout.x) {
                    inputLayout.n(s)
                }

                if (inputLayout.F) {
                    inputLayout.v(s)
                }

                val input = target as EditText
                val lineCount = input.lineCount
                val previousLineCount = position
                // When the field loses lines, its minimum height goes back to G0 if it differs.
                // When it gains lines, only the stored count changes.
                if (lineCount != previousLineCount) {
                    if (lineCount < previousLineCount) {
                        val views: WeakHashMap<*, *> = ViewCompatCache.viewMap
                        val minHeight = input.minimumHeight
                        val originalHeight = inputLayout.G0
                        if (minHeight != originalHeight) {
                            input.minimumHeight = originalHeight
                        }
                    }
                    position = lineCount
                }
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

                        // Keep only the first character in the current field
                        editFields[index].setText(text.substring(0, 1))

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
