package consent

import android.content.Intent
import android.view.View
import app.common.Validatable
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import java.util.Locale

/**
 * Static helpers of the app: showing and hiding a checkout section, tagging an intent with the
 * screen it was opened from (read back as BaseActivity's entry origin), and sales company
 * settings (planned orders, locale).
 */
object CcpaFieldParser {

    @JvmStatic
    fun show(section: Validatable) {
        section.root?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(section: Validatable) {
        section.root?.visibility = View.GONE
    }

    @JvmStatic
    fun putOrigin(origin: String, intent: Intent) {
        intent.putExtra("ENTRY_ORIGIN", origin)
    }

    @JvmStatic
    fun tagIntent(origin: String, intent: Intent) = putOrigin(origin, intent)

    @JvmStatic
    fun setOrigin(origin: String, intent: Intent) = putOrigin(origin, intent)

    @JvmStatic
    fun addSourceExtra(origin: String, intent: Intent) = putOrigin(origin, intent)

    @JvmStatic
    fun isPlannedOrderActive(company: SalesCompany?): Boolean = company?.showPlannedOrders == true

    @JvmStatic
    fun isEnabled(company: SalesCompany?): Boolean = isPlannedOrderActive(company)

    /** The company's language and country, or the device locale without a company. */
    @JvmStatic
    fun localeOf(company: SalesCompany?): Locale =
        if (company?.languageCode == null) Locale.getDefault() else Locale(company.languageCode, company.countryCode ?: "")
}
