/*
 * Builds ACTION_SEND intents that share an invoice file from the documents storage CompatUtils
 * resolves, exposed through a FileProvider URI. One path reuses a file already on disk and takes
 * its MIME type from the title's extension. The other records the title in a cache kept in
 * NetPriceConfig, decodes the Base64 invoice into the resolved file, and shares it with the
 * invoice's own MIME type. Both return null when CompatUtils yields no file.
 */
package eu.galdarex.bgrouplibrary.data.invoice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.dispatch.CompatUtils
import account.NetPriceConfig
import eu.galdarex.utils.InMemoryCache
import java.io.File
import java.io.FileOutputStream

object InvoiceUtils {

    private val mimeTypeMap = MimeTypeMap.getSingleton()

    private fun createIntent(context: Context, file: File, mimeType: String?): Intent {
        // The authority is the package name plus .fileprovider; getUriForFile throws
        // IllegalArgumentException if the file lies outside the provider's configured paths.
        val uri: Uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

        return Intent(Intent.ACTION_SEND).apply {
            type = mimeType
            putExtra(Intent.EXTRA_STREAM, uri)
            // Without this flag the receiving app cannot read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    fun getCachedInvoiceShareIntent(context: Context, cachedInvoiceFileTitle: String): Intent? {
        val cachedFileOptional = CompatUtils.getDocumentsFile(context, cachedInvoiceFileTitle)
        if (cachedFileOptional.isPresent) {
            val cachedFile = cachedFileOptional.get()

            // The extension is the text after the last dot, so report.pdf gives pdf; a title with
            // no dot passes the whole title, and an unknown extension gives a null type.
            return createIntent(
                context = context,
                file = cachedFile,
                mimeType = mimeTypeMap.getMimeTypeFromExtension(cachedInvoiceFileTitle.substringAfterLast('.'))
            )

        } else {
            return null
        }
    }


    fun getDownloadedInvoiceShareIntent(context: Context, fileTitle: String?, invoiceFile: InvoiceFile): Intent? {

        // A null fileTitle is concatenated as the text null before the suffix.
        val finalFileTitle = fileTitle + InvoiceContentType.fromMimeType(invoiceFile.mimeType).suffix

        // Cached file titles expire after 48 hours
        val documentCache = NetPriceConfig.get(
            "DOCUMENT_CACHE",
            InMemoryCache::class.java,
            null
        ) as InMemoryCache<String?, String>?
            ?: InMemoryCache<String?, String>(172800000).also { NetPriceConfig.put(it, "DOCUMENT_CACHE") }

        // Maps the bare title to the suffixed file name, and the cache is stored back under the
        // same key afterwards.
        documentCache.put(fileTitle, finalFileTitle)
        NetPriceConfig.put(documentCache, "DOCUMENT_CACHE")

        val createdFileOptional = CompatUtils.getDocumentsFile(context, finalFileTitle)
        return if (createdFileOptional.isPresent) {
            val createdFile = createdFileOptional.get()
            // Malformed Base64 throws IllegalArgumentException; the stream truncates any existing
            // file of that name, and use closes it even if the write fails.
            val byteFile = Base64.decode(invoiceFile.file, Base64.DEFAULT)
            FileOutputStream(createdFile).use { it.write(byteFile) }

            createIntent(
                context = context,
                file = createdFile,
                mimeType = invoiceFile.mimeType
            )
        } else {
            null
        }
    }



}
