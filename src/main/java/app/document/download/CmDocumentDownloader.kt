/*
 * Downloads a chemical document in the background and saves it to the documents folder. start2
 * runs the holder's second element, then starts a ConsentBackgroundTask on a new thread, so it
 * returns before the download ends. saveFile decodes the downloaded Base64 content into a file and
 * maps the document code to the file name in a shared cache kept under DOCUMENT_CACHE. It then
 * passes the file and MIME type to SaveFileBlock. Each failure goes through notifyFailure, which,
 * like the success path, launches its block with Dispatchers.IO.
 */
package app.document.download

import account.NetPriceConfig
import app.account.AccountResultCallbacks
import app.consent2.ConsentBackgroundTask
import app.dispatch.CompatUtils
import app.extras.ObjectHolder
import okhttp3.OkHttpClient as BrowserLauncher
import kotlinx.coroutines.Dispatchers
import app.view.util.ViewHelpers
import eu.galdarex.bgrouplibrary.data.chemical.CmDocument
import eu.galdarex.bgrouplibrary.data.chemical.DownloadDocument
import eu.galdarex.utils.InMemoryCache
import filter.FilterFactory as DispatchLambda
import app.coroutines.CoroutineLauncher
import kotlinx.coroutines.GlobalScope as CoroutineScopes
import android.content.Context
import android.util.Base64
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class CmDocumentDownloader(
    val document: CmDocument?,
    val context: Context?,
    val receiver: BrowserLauncher?,
    val index: Int
) : Cloneable {
    val mimeTypes: MimeTypeMap
    val tempFileFinder = ViewHelpers.createUnsafeLazy(DispatchLambda(this, 28))

    init {
        mimeTypes = MimeTypeMap.getSingleton()
    }

    /**
     * Notify the failure
     */
    fun notifyFailure(holder: ObjectHolder) {
        // Returns at once; NotifyFailureBlock gets the holder and this downloader.
        CoroutineLauncher.launch(CoroutineScopes, Dispatchers.IO, NotifyFailureBlock(holder, this, null), 2)
    }

    fun start2(cmDocumentDownloaderReceiver: ObjectHolder) {
        // Without a document nothing is started, not even the holder's lambda.
        if (document == null) {
            return
        }
        (cmDocumentDownloaderReceiver.second as DispatchLambda).invoke()
        val backgroundTask = ConsentBackgroundTask(this, cmDocumentDownloaderReceiver, document, 5)
        Thread { backgroundTask() }.start()
    }

    /**
     * Clone
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        /**
         * Writes the downloaded document to a local file, caches its file name
         * and hands the file on; notifies the failure if no file can be created.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun saveFile(
            cmDocumentDownloader: CmDocumentDownloader,
            second: ObjectHolder,
            downloadDocument: DownloadDocument
        ) {
            // Only the last path element is kept, so a name like a/b/report.pdf becomes
            // report.pdf; realFileName must be non-null.
            val name = File(downloadDocument.realFileName!!).name
            val mimetype = downloadDocument.mimeType
            val file = downloadDocument.file
            // Empty, . and .. name no file, so they end as a failure; e.g. a path ending in /..
            // gives the name ..
            if (name.isEmpty() || name == "." || name == "..") {
                cmDocumentDownloader.notifyFailure(second)
                return
            }
            // An absent result from the documents folder lookup also ends as a failure; context
            // must be non-null.
            val file2 = CompatUtils.getDocumentsFile(cmDocumentDownloader.context!!, name)
            if (!file2.isPresent) {
                cmDocumentDownloader.notifyFailure(second)
                return
            }
            val file2Obj = file2.get() as File
            // Flag 0 decodes standard Base64. use closes the stream even when write throws, and
            // the IOException reaches the caller.
            val decode = Base64.decode(file, 0)
            FileOutputStream(file2Obj).use { fileOutputStream ->
                fileOutputStream.write(decode)
            }
            val document = cmDocumentDownloader.document
            val key: String? = document?.code
            // The cache is created and stored on first use, then stored again after each put so
            // the new entry is kept; a null document gives a null key.
            var documentCache =
                NetPriceConfig.getStoredValue("DOCUMENT_CACHE",
                    InMemoryCache::class.java,
                    null
                ) as InMemoryCache<Any?, Any?>?
            if (documentCache == null) {
                documentCache = InMemoryCache(172800000L)
                NetPriceConfig.storeValue(documentCache, "DOCUMENT_CACHE")
            }
            documentCache.put(key, name)
            NetPriceConfig.storeValue(documentCache, "DOCUMENT_CACHE")
            // The holder's third element carries the callbacks that the success block receives,
            // and it may be null.
            val obj = second.third as AccountResultCallbacks?

            CoroutineLauncher.launch(CoroutineScopes,
                Dispatchers.IO,
                SaveFileBlock(
                    cmDocumentDownloader,
                    obj,
                    file2Obj,
                    mimetype,
                    null
                ),
                2)
        }
    }
}
