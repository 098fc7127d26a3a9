package app.binding

import android.view.View
import app.consent.ui.ClickDispatcher
import app.dispatch.ProductArgs
import app.listeners.ResultObserver
import eu.galdarex.bgrouplibrary.repository.PriceRepository
import eu.galdarex.bgrouplibrary.views.PriceProgress

/**
 * A price update that a PriceProgress posts for a product header: run requests the price of the
 * header's variant for its quantity, and ResultObserver kind 0 shows it on the view.
 */
class BindingHolder(val kind: Int, val priceProgress: Any?, val args: Any?, val flag: Boolean) : Runnable {

    override fun run() {
        val data = args as ProductArgs
        val bar = priceProgress as PriceProgress
        // Without a variant there is no material to price.
        val option = data.option ?: return
        bar.showLoading()
        val result = PriceRepository.getInstance(bar.context).fetchPriceInfo(data.quantity, option.code)
        val fragment = data.fragment
        if (fragment != null) {
            result.observe(fragment, ResultObserver(this, 0))
        } else {
            result.observeForever(ResultObserver(this, 0))
        }
    }

    /** The retry of a failed price: posts the same update again. */
    fun refreshPrice() {
        ClickDispatcher(this, 9).onClick(priceProgress as View)
    }
}
