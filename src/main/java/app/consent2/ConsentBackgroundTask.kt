/*
 * Runs one of several jobs picked by taskId, filling three untyped slots with whatever each job
 * needs. Job 1 opens a content page. Job 5 uses the downloader's document code to look up a path
 * in a cache shared by name. A cached path opens the local file on the main thread. Without one,
 * it requests the document from secure media storage, parses the JSON reply and passes it to
 * CmDocumentDownloader.saveFile. Most failures report through notifyFailure on the same holder.
 * Any other id does nothing.
 */
package app.consent2

import app.account.AccountResultCallbacks
import android.content.Context
import app.MyApp
import app.cms.ui.CategoryClickHolder
import com.google.gson.Gson
import account.NetPriceConfig
import app.document.download.CmDocumentDownloader
import app.document.download.openLocalFile
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.CmDocument
import eu.galdarex.bgrouplibrary.data.chemical.DownloadDocument
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.repository.SecureMediaRequester
import eu.galdarex.bgrouplibrary.utils.workplaceinstructioncard.SecureMediaUrl
import eu.galdarex.utils.InMemoryCache
import app.extras.ObjectHolder
import app.dispatch.CompatUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.text.TextChecks

/**
 * One callable whose work is chosen by taskId. The meaning of input, owner and extra depends on
 * that id, and invoke casts them to match. A mismatched constructor call therefore fails with
 * ClassCastException only when invoked, not when built.
 * The tasks that the shrinker merged in from library internals (the consent SDK's language, settings
 * and services downloads, OkHttp's certificate chain cleaning) are in LibraryConsentBackgroundTask.
 */
class ConsentBackgroundTask : () -> Any? {
    val input: Any?
    val owner: Any?

    val extra: Any?

    val taskId: Int

    constructor(
        input: Any?,
        owner: Any?,
        extra: Any?,
        taskId: Int
    ) {
        this.taskId = taskId
        this.input = input
        this.owner = owner
        this.extra = extra
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any unlisted taskId returns Unit without reading input, owner or extra.
        return when (taskId) {
            1 -> {
                (input as CategoryClickHolder).openContentPage(owner as CmsComponent, extra as Context)
                Unit
            }
            5 -> {
                // These two casts sit outside the try below, so a wrong type here throws out of
                // invoke instead of reaching notifyFailure.
                val output = owner as ObjectHolder
                val downloader = input as CmDocumentDownloader
                try {
                    // A downloader with no document gives a null key, which is still used for the
                    // cache lookup below.
                    val documentId = downloader.document?.code

                    // The cache is fetched by name, so every invocation of job 5 reads and fills
                    // the same instance.
                    var cache = NetPriceConfig.getCache(
                        "DOCUMENT_CACHE",
                        InMemoryCache::class.java,
                        null
                    ) as InMemoryCache<String, Any>?
                    if (cache == null) {
                        // create new cache
                        cache = InMemoryCache(2880 * 60 * 1000L)
                        // Registering the new cache lets later invocations find it rather than
                        // build another. A freshly built cache cannot hold a path, so this call
                        // goes on to the remote fetch.
                        NetPriceConfig.putCache(cache, "DOCUMENT_CACHE")
                    }

                    val str = cache.get(documentId) as String?
                    val fileUrl = TextChecks.hasText(str)
                    // If the context is null this throws, and the outer catch turns that into
                    // notifyFailure.
                    val context = downloader.context!!
                    if (fileUrl) {
                        val fileOptional = CompatUtils.getDocumentsFile(context, str!!)
                        if (fileOptional.isPresent) {
                            val file = fileOptional.get()
                            val callbacks = output.third as AccountResultCallbacks
                            // The extension is the text after the last dot, so "manual.pdf" gives
                            // "pdf". A name with no dot gives "".
                            val mimeType = downloader.mimeTypes.getMimeTypeFromExtension(
                                file.name.substringAfterLast('.', "")
                            )
                            // The file opens on the main dispatcher, so invoke returns before the
                            // file is shown.
                            GlobalScope.launch(Dispatchers.Main) {
                                downloader.openLocalFile(callbacks, file, mimeType)
                            }
                            return Unit
                        } else {
                            // A cached path whose file is gone reports failure here and does not
                            // try the remote fetch.
                            downloader.notifyFailure(output)
                            return Unit
                        }
                    }
                    val template = MyApp.instance.messageTemplate
                    val message = template.prefix() + context.getString(
                        R.string.downloading_failure_message
                    ) + template.suffix()
                    // An index of 0 appends the not-authorized text. Any other index appends the
                    // no-local-file text.
                    val addendum: String =
                        if (downloader.index == 0) context.getString(
                            R.string.downloading_failure_message_customer_not_authorized_to_access_local_file
                        ) else context.getString(R.string.downloading_failure_message_no_local_file_available_for_the_manual)
                    // The URL comes from extra, so job 5 needs a CmDocument there even when the
                    // downloader holds its own document.
                    val storageLocation =
                        (downloader.tempFileFinder.value as SecureMediaRequester).fetchSecureMedia(
                            message + addendum,
                            SecureMediaUrl((extra as CmDocument).secureMediaUrl)
                        )
                    if (storageLocation == null) {
                        return Unit
                    }
                    // use closes the response after the block, including when the block throws.
                    storageLocation.use { secureStorageResponse ->
                        if (secureStorageResponse.isSuccessful) {
                            val document: DownloadDocument? = try {
                                val gson = Gson()
                                val body = secureStorageResponse.body
                                // Reuses the body's cached reader or creates one with the declared charset (UTF-8 by default)
                                val reader = body?.charStream()
                                gson.fromJson(reader, DownloadDocument::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            // All three fields must be present. A parse failure above yields a
                            // null document, and so ends in notifyFailure.
                            if (document?.file != null && document.mimeType != null && document.realFileName != null) {
                                CmDocumentDownloader.saveFile(downloader, output, document)
                            } else {
                                downloader.notifyFailure(output)
                            }
                        } else {
                            downloader.notifyFailure(output)
                        }
                    }
                } catch (th: Throwable) {
                    // Catching Throwable also covers failed casts of output.third and the secure
                    // media requester.
                    downloader.notifyFailure(output)
                }
                Unit
            }
            else -> Unit
        }
    }
}
