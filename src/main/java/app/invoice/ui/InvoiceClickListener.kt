/*
 * Handles taps on an invoice row in one of two modes, chosen by which constructor built it. Built
 * with the item first, it opens the order screen for the invoice's order number. Built with the
 * holder first, it shares the invoice document: it takes the document from a shared in-memory
 * cache when present, and otherwise requests it from InvoiceRepository and observes the result on
 * the activity. Both modes reach the hosting InvoiceListActivity through the target of the adapter
 * tag's MultiCallbackHandler.
 */
package app.invoice.ui

import android.content.Intent
import android.view.View
import app.binding.FrameContainerBinding
import app.bgroup.delegates.MultiCallbackHandler
import app.callbacks.MultiHandlerLambda
import app.cart.helpers.BundleUtils
import app.ui3.FunctionObserver
import app.view.util.setGone
import app.view.util.setVisible
import eu.galdarex.bgrouplibrary.activities.NotFoundActivity
import eu.galdarex.bgrouplibrary.activities.invoices.InvoiceListActivity
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceContentType
import eu.galdarex.bgrouplibrary.data.invoice.InvoiceUtils
import eu.galdarex.bgrouplibrary.repository.InvoiceRepository
import eu.galdarex.bgrouplibrary.tools.localize
import eu.galdarex.utils.InMemoryCache
import account.NetPriceConfig as ObjectRegistry
import text.StringUtils

class InvoiceClickListener : View.OnClickListener {
    /**
     * Set by the constructor to 0 or 1; any value other than 0 takes the document-sharing branch.
     */
    private val whenId: Int

    @JvmField
    val holder: InvoiceViewHolder

    @JvmField
    val item: InvoiceItem

    constructor(item: InvoiceItem, holder: InvoiceViewHolder) {
        whenId = 0
        this.item = item
        this.holder = holder
    }

    constructor(holder: InvoiceViewHolder, item: InvoiceItem) {
        whenId = 1
        this.holder = holder
        this.item = item
    }

    override fun onClick(v: View?) {
        when (whenId) {
            0 -> {
                val number = item.invoice.orderNumber
                // Without an order number there is nothing to open, so the tap is ignored.
                if (number != null) {
                    (holder.adapter.tag as MultiCallbackHandler?)?.run {
                        (target as InvoiceListActivity).run {
                            startActivityWithTransition(BundleUtils.createIntent(this, number))
                        }
                    }
                }
            }

            else -> {
                // A null tag ends the click quietly; a target that is not an InvoiceListActivity
                // throws ClassCastException.
                val wrapper = holder.adapter.tag as MultiCallbackHandler? ?: return
                val invoice = item.invoice
                (wrapper.target as InvoiceListActivity).let {
                    // This return leaves onClick itself before the frame is shown, so a missing
                    // number never leaves the frame visible.
                    if (invoice.invoiceNumber == null || invoice.orderNumber == null) return
                    (it.binding.content as FrameContainerBinding).frame.setVisible()
                    // Prefers the activity's departmentId, then the department's uid, then the
                    // current user's unit uid; a null result makes the later uid!! throw.
                    val uid = it.departmentId ?: it.department?.uid ?: it.currentUser.unit.uid
                    val invoiceNumber = invoice.invoiceNumber
                    @Suppress("UNCHECKED_CAST")
                    var documentCache = ObjectRegistry.get(
                        "DOCUMENT_CACHE",
                        InMemoryCache::class.java,
                        null
                    ) as InMemoryCache<String, String>?
                    if (documentCache == null) {
                        // Cached documents expire after 48 hours
                        documentCache = InMemoryCache(172800000L)
                        // The new cache is stored under the same key that the lookup above reads.
                        ObjectRegistry.put(documentCache, "DOCUMENT_CACHE")
                    }
                    val cachedFile = documentCache.get(invoiceNumber!!)
                    // A cache entry that passes isNotEmpty is shared directly, and the repository
                    // is not asked.
                    if (StringUtils.isNotEmpty(cachedFile)) {
                        val contentCacheIntent =
                            InvoiceUtils.getCachedInvoiceShareIntent(it, cachedFile!!)
                        // If no share intent can be made for the cached file, an error screen with
                        // localized download-error texts opens instead.
                        if (contentCacheIntent != null) it.startActivity(
                            Intent.createChooser(
                                contentCacheIntent,
                                "invoice_screen_title".localize().toString()
                            )
                        ) else it.startActivityWithTransition(
                            NotFoundActivity.buildErrorIntent(
                                it,
                                404,
                                "invoice_download_error_page_title".localize().toString(),
                                "invoice_download_error_page_subtitle".localize().toString()
                            )
                        )
                        (it.binding.content as FrameContainerBinding).frame.setGone()
                        // The frame is hidden before this return; on the repository path onClick
                        // ends with the frame still visible.
                        return
                    }
                    // A null content type falls back to PDF, and the returned result is observed
                    // with the activity.
                    val liv = InvoiceRepository.getInstance(it).RequestDataSave(
                        invoiceNumber,
                        invoice.orderNumber!!, uid!!, invoice.contentType ?: InvoiceContentType.PDF
                    )
                    liv.observe(it, FunctionObserver(11, MultiHandlerLambda(17, it, invoice)))
                }
            }
        }
    }

}
