/*
 * Runs one of two jobs, chosen by id, when executed. For id 3 it finds the product code and hides
 * the price view if there is none. If the product already has a price, it is shown at once.
 * Otherwise a POST price request is started with a callback built from this runnable. For id 8 it
 * registers target as a permanent observer of data, and any other id does nothing.
 */
package app.price.tasks

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.addresses.adapter.BaseItemViewHolder
import app.common.MainApplication
import app.listeners.ActionCallback
import app.listeners.AutoInitState
import com.hybris.mobile.lib.http.error.ErrorList
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.company.SalesCompany
import eu.galdarex.bgrouplibrary.data.price.PriceInfoResponseData
import eu.galdarex.bgrouplibrary.data.product.Product
import eu.galdarex.bgrouplibrary.data.user.User
import eu.galdarex.bgrouplibrary.tools.RequestParams
import eu.galdarex.bgrouplibrary.views.PriceProgress
import text.StringUtils
import urls.UrlBuilder

/**
 * Runnable that performs one of several tasks, selected by [id]. The kinds that no job goes
 * through are in LibraryTaskRunnable.
 */
class TaskRunnable : Runnable {

    @JvmField val target: Any?
    @JvmField val data: Any?
    private val id: Int

    /**
     * Fields are only cast in run, so a target or data of the wrong type for the id fails there,
     * not here.
     */
    constructor(id: Int, data: Any?, target: Any?) {
        this.id = id
        this.data = data
        this.target = target
    }

    /**
     * Here target comes before data, the reverse of the three-argument constructor. The Boolean is
     * not stored.
     */
    constructor(id: Int, target: Any?, data: Any?, variant: Boolean) {
        this.id = id
        this.target = target
        this.data = data
    }

    /**
     * Aliases that run uses in place of target and data.
     */
    private val t: Any? get() = target
    private val tk: Any? get() = data

    override fun run() {
        when (this.id) {
            3 -> {
                val tk    = this.tk as AutoInitState
                val product = tk.cachedValue as Product
                // The article id replaces the plain code whenever hasText rejects the plain code.
                var plainCode: String? = product.getPlainCode()
                if (!StringUtils.hasText(plainCode)) {
                    plainCode = product.getArticleId()
                }
                val pg = this.t as PriceProgress
                // INVISIBLE hides the progress view but keeps its layout space.
                if (StringUtils.isEmpty(plainCode))
                    pg.visibility = View.INVISIBLE
                else {
                    val priceInfo = product.getPriceInfoResponseData()
                    if (priceInfo == null) {
                        // The request tag is built from the code, so code 123 gives
                        // REQUEST_ID_PRODUCT_PRICE_WITH_CODE_123. The same string is given to the
                        // holder and to sendRequest.
                        val str = "REQUEST_ID_PRODUCT_PRICE_WITH_CODE_$plainCode"
                        val request = tk.messaging as BaseItemViewHolder?
                        request?.let { it.imageUrl = str }
                        val action = ActionCallback(this, plainCode!!)
                        // Loading is shown before the request is sent, and the response arrives
                        // through the callback.
                        pg.showLoading()
                        val priceService = MainApplication.restClient!!
                        // Without a code no price request is sent
                        if (plainCode != null) {
                            val url = UrlBuilder.buildUrlWithResource(priceService.context, priceService.localeSettings, R.string.path_article_prices)
                            // The success body is mapped to PriceInfoResponseData and the error
                            // body to ErrorList.
                            val requestParams = RequestParams(
                                15,
                                PriceInfoResponseData::class.java,
                                ErrorList::class.java
                            )
                            // POSTs the code as the articles parameter to the article prices path,
                            // tagged with str.
                            priceService.sendRequest(
                                action, requestParams, false, str, url,
                                hashMapOf("articles" to plainCode), null, "POST", null, null
                            )
                        }
                    } else {
                        // With a price already on the product no request is made; the view is
                        // updated, then its listener is notified with the same data.
                        pg.updatePrice(tk.callback as SalesCompany, tk.cache as User?, priceInfo, tk.initialized)
                        PriceProgress.notifyListener(pg, priceInfo)
                    }
                }
            }
            // observeForever has no lifecycle owner, so target keeps getting updates until it is
            // removed elsewhere.
            8 -> (this.tk as LiveData<Any?>).observeForever(this.t as Observer<Any?>)
        }
    }
}
