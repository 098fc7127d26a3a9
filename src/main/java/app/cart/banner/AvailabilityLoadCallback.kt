/*
 * Holds one cart row's holder, entry, user, position, loader, owner, company and gift remover, so
 * that invoking this function object binds the row's availability again with exactly those
 * captured values on every call.
 */
package app.cart.banner

import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.user.User

/**
 * Binds the availability of a click & collect row again once its stock is loaded.
 */
class AvailabilityLoadCallback(
    private val holder: CartEntryViewHolder,
    private val company: SalesCompany,
    private val user: User?,
    private val entry: OrderEntry,
    private val isAvailabilityVisible: Boolean,
    private val position: Int,
    private val imageLoader: RequestManager,
    private val owner: LifecycleOwner,
    private val giftRemover: AppInfoViewHolder?,
) : () -> Unit {
    override fun invoke() {
        // The final true fills the slot where ArticleListAdapter passes its editable flag, and
        // giftRemover the slot where that adapter passes null.
        holder.bindAvailability(entry, isAvailabilityVisible, user, position, imageLoader, owner, company, giftRemover, true)
    }
}
