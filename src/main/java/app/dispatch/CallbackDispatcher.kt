package app.dispatch

import androidx.core.widget.NestedScrollView
import app.cart.banner.CartEntryListener
import app.bgroup.delegates.MultiCallbackHandler
import app.cart.banner.CartEntryViewHolder
import app.listeners.ConfirmCallback
import app.product.adapter.MaterialVariantOptionItem
import app.product.adapter.SelectionListener
import eu.galdarex.bgrouplibrary.data.order.OrderEntry
import eu.galdarex.bgrouplibrary.fragments.categories.CategoryProductsFragment
import eu.galdarex.bgrouplibrary.fragments.categories.CategorySubFragment

/**
 * Routes each callback interface to one behaviour, chosen by kind. Each branch casts target and
 * arg to the types that branch expects, so a kind built with the wrong target or arg fails with
 * ClassCastException when the callback fires.
 */
// Kind 10 pages a category's products when its outer scroll view reaches the bottom; kind 24 reports a
// cart entry's newly chosen sales unit; kind 13 adds a bookmark's entry to the cart again from the cart popup. The other roles of the shrunk build's merged class are in
// LibraryCallbackDispatcher, which is left out.
class CallbackDispatcher(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val arg: Any?) :
    NestedScrollView.OnScrollChangeListener, SelectionListener, ConfirmCallback {

    override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        CategorySubFragment.loadNextPageOnScroll(
            target as CategoryProductsFragment, arg as NestedScrollView, view, scrollX, scrollY, oldScrollX, oldScrollY
        )
    }

    override fun onSelectionChanged(previous: MaterialVariantOptionItem, selection: Boolean) {
        val entry = (target as CartEntryViewHolder).entry
        (arg as CartEntryListener).onEntryVariantChanged(entry, previous.option)
    }

    override fun onConfirm() {
        (target as MultiCallbackHandler).addEntryToCart(arg as OrderEntry?)
    }
}
