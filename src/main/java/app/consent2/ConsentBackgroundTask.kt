package app.consent2

import Rb.D_2
import Rb.g_2
import Rb.o_2
import app.account.AccountResultCallbacks
import android.content.Context
import app.MyApp
import app.cms.ui.CategoryClickHolder
import com.google.gson.Gson
import account.NetPriceConfig
import app.document.download.CmDocumentDownloader
import app.errors.MessageException
import eu.galdarex.bgrouplibrary.R
import eu.galdarex.bgrouplibrary.data.chemical.CmDocument
import eu.galdarex.bgrouplibrary.data.chemical.DownloadDocument
import eu.galdarex.bgrouplibrary.data.cms.CmsComponent
import eu.galdarex.bgrouplibrary.repository.SecureMediaRequester
import eu.galdarex.bgrouplibrary.utils.workplaceinstructioncard.SecureMediaUrl
import eu.galdarex.utils.InMemoryCache
import app.extras.ObjectHolder
import app.settings.fetch.EtagCachedFetch
import files.DocumentFiles
import app.format.KeyAtValueFormatter
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.network.NetworkGateway
import rest.RestApiResponse
import services.ServicesApi
import app.text.TextChecks

/**
 * One callable whose work is chosen by taskId. The meaning of input, owner and extra depends on
 * that id, and invoke casts them to match. A mismatched constructor call therefore fails with
 * ClassCastException only when invoked, not when built.
 */
class ConsentBackgroundTask : () -> Any? {
    val input: Any?
    val owner: Any?

    val extra: Any?

    val taskId: Int

    constructor(
        settingsFetch: EtagCachedFetch,
        input: String,
        extra: Any?,
        taskId: Int
    ) {
        this.taskId = taskId
        this.input = input
        this.owner = settingsFetch
        this.extra = extra
    }

    /**
     * Always taskId 0: invoke may set the manager's language and then runs the action.
     */
    constructor(
        input: String?,
        consentResult: ConsentManager,
        action: () -> Any?
    ) {
        this.taskId = 0
        this.input = input
        this.owner = consentResult
        this.extra = action
    }

    /**
     * Always taskId 2, with host kept in input and the chain in extra.
     */
    constructor(
        pinner: g_2,
        chain: List<*>,
        host: String,
    ) {
        this.taskId = 2
        this.input = host
        this.owner = pinner
        this.extra = chain
    }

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
        return when (taskId) {
            0 -> {
                // A null input keeps the current language, but the action still runs.
                if (input != null) {
                    (owner as ConsentManager).language = input as String
                }
                (extra as () -> Any?).invoke()
                Unit
            }
            1 -> {
                (input as CategoryClickHolder).openContentPage(owner as CmsComponent, extra as Context)
                Unit
            }
            2 -> {
                val chainCleaner = (owner as g_2).b
                val chain = extra as List<Certificate>
                // If b is null, or c returns null, the original chain is returned. Every entry is
                // cast to X509Certificate, so any other certificate type throws.
                val certs = chainCleaner?.c(input as String, chain)
                (certs ?: chain).map { it as X509Certificate }
            }
            3 -> {
                // Unlike task 2, a null b here throws NullPointerException instead of passing the
                // chain through.
                val chainCleaner = (input as g_2).b!!
                val chain = (owner as o_2).a()
                chainCleaner.c((extra as Rb.a_2).h.d, chain)
            }
            4 -> {
                val fetch = (owner as EtagCachedFetch)
                val headers = fetch.headers()
                val networkGateway = fetch.source as NetworkGateway
                val settingsId = input as String
                val version = extra as String
                // For example, settingsId "abc" and version "latest" give baseUrl() +
                // "/settings/abc/latest/languages.json".
                val languagesUrl =
                    networkGateway.networkResolver.baseUrl() + "/settings/" + settingsId + "/" + version + "/languages.json"
                val response: RestApiResponse = networkGateway.httpClient.get(languagesUrl, headers)
                // Only 403 becomes a MessageException; any other status is returned for the caller
                // to handle.
                if (response.statusCode == 403) {
                    throw MessageException(
                        "Unable to find available languages, please make sure your settingsID and version are correct.",
                        null
                    )
                }
                response
            }
            5 -> {
                val output = owner as ObjectHolder
                val downloader = input as CmDocumentDownloader
                try {
                    val documentId = downloader.document.getCode()

                    // The cache is shared under "DOCUMENT_CACHE" and created on first use. Its
                    // argument is 2880 minutes in milliseconds, 172,800,000 ms or 48 hours.
                    var cache = NetPriceConfig.getCache(
                        "DOCUMENT_CACHE",
                        InMemoryCache::class.java,
                        null
                    ) as InMemoryCache<String, Any>?
                    if (cache == null) {
                        // create new cache
                        cache = InMemoryCache(2880 * 60 * 1000L)
                        NetPriceConfig.putCache(cache, "DOCUMENT_CACHE")
                    }

                    // Only a cached value with text is looked up as a local documents file. A
                    // missing or blank entry falls through to the secure-media download.
                    val str = cache.get(documentId) as String?
                    val fileUrl = TextChecks.hasText(str)
                    val context = downloader.context
                    if (fileUrl) {
                        val fileOptional = DocumentFiles.getDocumentsFile(context, str!!)
                        // A cached name whose file no longer exists reports failure and does not
                        // download again.
                        if (fileOptional.isPresent) {
                            val file = fileOptional.get()
                            val callbacks = output.third as AccountResultCallbacks
                            val mimeType = downloader.mimeTypes.getMimeTypeFromExtension(
                                file.name.substringAfterLast('.', "")
                            )
                            // Opening runs on the main dispatcher, and this task returns without
                            // waiting for it.
                            GlobalScope.launch(Dispatchers.Main) {
                                downloader.openLocalFile(callbacks, file, mimeType)
                            }
                            return Unit
                        } else {
                            downloader.notifyFailure(output)
                            return Unit
                        }
                    }
                    val template = MyApp.instance.messageTemplate
                    val message = template.prefix() + context.getString(
                        R.string.downloading_failure_message
                    ) + template.suffix()
                    // Index 0 adds the not-authorized text; any other index adds the no-local-file
                    // text.
                    val addendum: String =
                        if (downloader.index == 0) context.getString(
                            R.string.downloading_failure_message_customer_not_authorized_to_access_local_file
                        ) else context.getString(R.string.downloading_failure_message_no_local_file_available_for_the_manual)
                    val storageLocation =
                        (downloader.receiver.value as SecureMediaRequester).fetchSecureMedia(
                            message + addendum,
                            SecureMediaUrl((extra as CmDocument).secureMediaUrl)
                        )
                    // A null location returns without calling notifyFailure.
                    if (storageLocation == null) {
                        return Unit
                    }
                    // use closes the response on both the success and the failure path.
                    storageLocation.use { secureStorageResponse ->
                        if (secureStorageResponse.d()) {
                            val document: DownloadDocument? = try {
                                val gson = Gson()
                                val body = secureStorageResponse.t
                                // Reuses the body's cached reader or creates one with the declared charset (UTF-8 by default)
                                val reader: D_2? = if (body != null) {
                                    body.n ?: D_2(
                                        body.e(),
                                        body.d()?.a(Charsets.UTF_8) ?: Charsets.UTF_8
                                    ).also { body.n = it }
                                } else {
                                    null
                                }
                                gson.fromJson(reader, DownloadDocument::class.java)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            // The file is saved only when the file, MIME type and real file name
                            // are all present. A parse error also lands here as null.
                            if (document?.file != null && document.mimeType != null && document.realFileName != null) {
                                downloader.saveFile(output, document)
                            } else {
                                downloader.notifyFailure(output)
                            }
                        } else {
                            downloader.notifyFailure(output)
                        }
                    }
                } catch (th: Throwable) {
                    // Any Throwable, including Errors, is reported as failure, and the task then
                    // returns Unit.
                    downloader.notifyFailure(output)
                }
                Unit
            }
            else -> {
                val fetch = (owner as EtagCachedFetch)
                val headers = fetch.headers()
                val servicesApi = fetch.source as ServicesApi
                val resource = input as String
                // Each template is formatted by KeyAtValueFormatter and the results are joined
                // with commas.
                val templates = (extra as List<Any?>).joinToString(
                    ",",
                    transform = KeyAtValueFormatter.instance as (Any?) -> CharSequence
                )
                // Only the first two mode ordinals are mapped; any other ordinal throws
                // NoWhenBranchMatchedException.
                val baseUrl = when (servicesApi.networkStrategy.mode.ordinal) {
                    0 -> "https://aggregator.service.usercentrics.eu"
                    1 -> "https://aggregator.eu.usercentrics.eu"
                    else -> throw NoWhenBranchMatchedException()
                }
                // For example, resource "r" with templates "t1,t2" gives baseUrl +
                // "/aggregate/r?templates=t1,t2".
                val servicesUrl = baseUrl + "/aggregate/" + resource + "?templates=" + templates
                try {
                    servicesApi.httpClient.get(servicesUrl, headers)
                } catch (e: Exception) {
                    servicesApi.logger.error("Failed while fetching services", e)
                    throw MessageException("Something went wrong while fetching the data processing services.", e)
                }
            }
        }
    }
}
