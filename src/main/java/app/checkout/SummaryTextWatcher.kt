package app.checkout

import android.text.Editable
import android.text.TextWatcher
import eu.galdarex.bgrouplibrary.fragments.checkout.SummaryFragment

/**
 * Watches the internal order number on the summary: once it reaches the company's maximum length,
 * the field shows that limit ("35/35"), so the user sees why no more input is taken.
 */
class SummaryTextWatcher(private val fragment: SummaryFragment, private val maxLength: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.internalOrderNumber.error = if ((s?.length ?: 0) >= maxLength) "$maxLength/$maxLength" else null
    }
}
