/*
 * Holds one same-day delivery row in a list hosted by an AdapterHost. Each child view is found
 * lazily through LazyViewFactory on its first read, and the typed getters cast those results. The
 * view model also comes lazily, from ServiceFactory.INSTANCE_ONE, so each holder builds its own
 * CartScreenViewModel on first use. The two status texts come from localized keys and are open so
 * subclasses can replace them.
 */
package address

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.dispatch.ViewStringHelpers
import app.cart.CartScreenViewModel
import app.list.AdapterHost
import app.list.HostedViewHolder
import adapters.LazyViewFactory
import eu.galdarex.bgrouplibrary.views.ThumbnailView
import eu.galdarex.bgrouplibrary.activities.address.BaseAddressActivity

open class SameDayItemViewHolder(view: View, host: AdapterHost) : HostedViewHolder(view, host) {

    /**
     * Nullable and not assigned here, so it stays null until a caller sets it.
     */
    var callback: BaseAddressActivity? = null

    val nameView = lazy { LazyViewFactory(view, 18)() as TextView }
    val thumbnailView = lazy { LazyViewFactory(view, 23)() as ThumbnailView }
    val codeView = lazy { LazyViewFactory(view, 17)() as TextView }
    /**
     * These lazies return untyped views, so callers cast them as the getters below do.
     */
    val statusText = lazy(LazyViewFactory(view, 22))
    val availableIconView = lazy(LazyViewFactory(view, 16))
    val unavailableIconView = lazy(LazyViewFactory(view, 20))
    val stockText = lazy(LazyViewFactory(view, 21))
    val iconView = lazy(LazyViewFactory(view, 19))
    /**
     * ServiceFactory builds a new instance on each invoke, so every holder gets its own view
     * model.
     */
    val serviceProvider = lazy(ServiceFactory.INSTANCE_ONE)

    val availableTextColor = 0x7f060394.toInt()
    val backgroundColorUnavailable = 0x7f0603b7.toInt()
    val availableStatusColor = 0x7f06028f.toInt()
    val unavailableStatusColor = 0x7f0603b7.toInt()

    open fun getAllItemsAvailableText(): String {
        return ViewStringHelpers.formatLocalizedText("same_day_delivery_item_all_items_available", "toString(...)")
    }

    open fun getAllItemsUnavailableText(): String {
        return ViewStringHelpers.formatLocalizedText("same_day_delivery_item_all_items_not_available", "toString(...)")
    }

    fun getIconView(): AppCompatImageView = iconView.value as AppCompatImageView

    fun getStatusView(): TextView = statusText.value as TextView

    /** The row's progress while its same-day stock loads (the icon's click). */
    val progressBar: View get() = stockText.value

    /** What the progress stands in for while the stock loads. */
    fun contentView(): View = getIconView()

    /** The screen the row's requests follow; its lifecycle observes their answers. */
    val parentScreen: AdapterHost? get() = listener

    /**
     * The cast holds because ServiceFactory only returns CartScreenViewModel.
     */
    val viewModel: CartScreenViewModel get() = serviceProvider.value as CartScreenViewModel

    companion object {
        @JvmField
        val VIEW_TYPE = 0
    }
}
