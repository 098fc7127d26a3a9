package sharing

import app.common.MainApplication

/**
 * The text shared for a product: the shop link that opens its product page (the article_id link
 * that ProductDetailsActivity handles), by base product or else by the shown article number. kind
 * is the form the caller asks for; the product page's 6 is this link.
 */
class ShareTextBuilder(val articleNumber: String, val baseProduct: String?, val kind: Int) {

    fun build(): String = MainApplication.restClient!!.buildUrl("?article_id=" + (baseProduct ?: articleNumber))
}
