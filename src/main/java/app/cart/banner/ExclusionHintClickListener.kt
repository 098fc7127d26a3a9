package app.cart.banner

import android.view.View
import android.widget.Toast
import eu.galdarex.bgrouplibrary.tools.LocalizationManager

/**
 * Tells why the icon of a cart row shows: kind 0 for an entry excluded from the loyalty programme,
 * kind 1 for one excluded from gifts.
 */
class ExclusionHintClickListener(private val icon: View, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val key = if (kind == 0) "cart_entry_excluded_from_loyalty_program" else "cart_entry_excluded_from_gift"
        Toast.makeText(icon.context, LocalizationManager.localize(key).toString(), Toast.LENGTH_LONG).show()
    }
}
