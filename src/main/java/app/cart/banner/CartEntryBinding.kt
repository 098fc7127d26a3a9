package app.cart.banner

import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.RequestManager
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.data.user.User

/**
 * A cart row's values while its availability loads: what the row is bound with again once the
 * stock answer is in.
 */
class CartEntryBinding(
    @JvmField val holder: CartEntryViewHolder,
    @JvmField val salesCompany: SalesCompany,
    @JvmField val user: User,
    @JvmField val entry: OrderEntry,
    @JvmField val editable: Boolean,
    @JvmField val position: Int,
    @JvmField val requestManager: RequestManager,
    @JvmField val lifecycleOwner: LifecycleOwner,
    @JvmField val callback: AppInfoViewHolder,
)
