/*
 * Maps a stock status to availability text, but both branches ignore the argument and work from
 * the stored details and the view model of the stored view, which must be non-null.
 */
package app.productdetail

import app.listeners.StockStatus
import eu.galdarex.bgrouplibrary.tools.LocalizationManager
import eu.galdarex.bgrouplibrary.views.productdetail.AvailabilityIncludingClickCollect

class AvailabilityTextMapper(val collect: AvailabilityIncludingClickCollect?, val details: StockStatus?, val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(arg1: Any?): Any? {
        when (kind) {
            0 -> {
                val p0 = (arg1 as StockStatus?);
                 val viewModel = AvailabilityIncludingClickCollect.viewModelOf(collect!!)
                 val value = viewModel.availabilityOnly.value as Boolean
                // When availability-only mode is off, the localized status is wrapped with the
                // pickup point's display name, or an empty name if none is set; the flag must be
                // non-null for the Boolean cast.
                if (!value)
                    return LocalizationManager.localizeWithArgs("stock_available_at_profi_point", LocalizationManager.localize(
                            details?.text).toString(), viewModel.pointOfService?.displayName ?: "").toString()
                return LocalizationManager.localize(details?.text).toString()
            }
            else -> {
                val p0 = (arg1 as StockStatus?);
                 return AvailabilityIncludingClickCollect.viewModelOf(collect!!).mapStatus(details);
            }
        }
    }
}
