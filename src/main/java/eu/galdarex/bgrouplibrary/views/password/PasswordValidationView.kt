/*
 * Groups four password rule rows (digit, length, uppercase, lowercase) into one view and checks a
 * password against all of them at once. The constructor inflates the layout, throws
 * NullPointerException if any row ID is missing, and adds the result as a child. validate passes
 * the password to each row, and isValid combines the results the rows have stored.
 */
package eu.galdarex.bgrouplibrary.views.password

import bindings.InfoBinding

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.viewbinding.ViewBindings

import eu.galdarex.bgrouplibrary.R

class PasswordValidationView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    @JvmField
    val binding: InfoBinding

    /**
     * Built again from the binding on each access, so the order and membership of the list follow
     * the binding's four row fields.
     */
    private val validationRows get() = listOf(binding.validationRowDigit, binding.validationRowLength, binding.validationRowUppercase, binding.validationRowLowercase)
    /**
     * True only when every row's last validate passed; before any validate call every row is
     * false, so this is false.
     */
    val isValid get() = validationRows.all(PasswordValidationRow::valid)

    fun validate(password: String) {
        validationRows.forEach { it.validate(password) }
    }

    init {

        val inflated = LayoutInflater.from(context).inflate(R.layout.password_check_view, null, false)
        val digitRow = ViewBindings.findChildViewById<PasswordValidationRow>(inflated, R.id.validationRowDigit)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.validationRowDigit))
        val lengthRow = ViewBindings.findChildViewById<PasswordValidationRow>(inflated, R.id.validationRowLength)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.validationRowLength))
        val uppercaseRow = ViewBindings.findChildViewById<PasswordValidationRow>(inflated, R.id.validationRowUppercase)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.validationRowUppercase))
        val lowercaseRow = ViewBindings.findChildViewById<PasswordValidationRow>(inflated, R.id.validationRowLowercase)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(R.id.validationRowLowercase))
        val concatView = inflated as LinearLayout
        binding = InfoBinding(concatView, digitRow, lengthRow, uppercaseRow, lowercaseRow, 4)

        addView(concatView)
    }
}
