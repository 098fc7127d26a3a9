/*
 * Runs one background job chosen by taskId, using three untyped slots: input, owner and extra.
 * Each constructor fills the slots in the layout its job expects. Task 0 applies a language to a
 * ConsentManager and then runs an action. Tasks 2 and 3 clean a certificate chain. Task 4
 * downloads the available languages for a settings id and version. Any other id downloads
 * aggregated services data. The slots are cast on every invoke, so a mismatched constructor fails
 * with ClassCastException only when the job runs.
 */
package app.consent2

import Rb.g_2
import Rb.o_2
import app.errors.MessageException
import app.settings.fetch.EtagCachedFetch
import app.format.KeyAtValueFormatter
import java.net.HttpURLConnection
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import app.network.NetworkGateway
import rest.RestApiResponse
import services.ServicesApi

/**
 * The tasks of the shrunk build's ConsentBackgroundTask that are library internals: the consent SDK's
 * language choice, available-languages and services downloads, and OkHttp's certificate chain
 * cleaning. Nothing in the app runs them and their shrunk types are not in this build, so this file
 * stays out.
 */
class LibraryConsentBackgroundTask : () -> Any? {
    val input: Any?
    val owner: Any?

    val extra: Any?

    val taskId: Int

    /**
     * Used for fetch tasks: owner is the fetch, input the settings id or resource, extra the
     * version or the template list.
     */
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
     * Task 0: a null language leaves the manager's language unchanged, but the action still runs.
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
     * Task 2: the host goes into input and the chain into extra.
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

    /**
     * Any taskId, such as 3, whose input, owner and extra are of the types that invoke casts them to.
     */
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
                if (input != null) {
                    (owner as ConsentManager).language = input as String
                }
                (extra as () -> Any?).invoke()
                Unit
            }
            // With no chain cleaner, or a null result from it, the original chain is returned.
            // Every certificate is cast to X509Certificate.
            2 -> {
                val chainCleaner = (owner as g_2).b
                val chain = extra as List<Certificate>
                val certs = chainCleaner?.c(input as String, chain)
                (certs ?: chain).map { it as X509Certificate }
            }
            3 -> {
                // Task 3 needs a cleaner; a missing one throws NullPointerException.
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
                val languagesUrl =
                    networkGateway.networkResolver.baseUrl() + "/settings/" + settingsId + "/" + version + "/languages.json"
                val response: RestApiResponse = networkGateway.httpClient.get(languagesUrl, headers)
                // HTTP 403 becomes a MessageException about the settings id and version. Any other
                // status returns the response unchanged.
                if (response.statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                    throw MessageException(
                        "Unable to find available languages, please make sure your settingsID and version are correct.",
                        null
                    )
                }
                response
            }
            else -> {
                val fetch = (owner as EtagCachedFetch)
                val headers = fetch.headers()
                val servicesApi = fetch.source as ServicesApi
                val resource = input as String
                // Each template is turned into text by the formatter, and the results are joined
                // with commas, so two templates give "a,b".
                val templates = (extra as List<Any?>).joinToString(
                    ",",
                    transform = KeyAtValueFormatter.instance as (Any?) -> CharSequence
                )
                // The network mode's ordinal picks one of two aggregator hosts; any other mode
                // throws NoWhenBranchMatchedException.
                val baseUrl = when (servicesApi.networkStrategy.mode.ordinal) {
                    0 -> "https://aggregator.service.usercentrics.eu"
                    1 -> "https://aggregator.eu.usercentrics.eu"
                    else -> throw NoWhenBranchMatchedException()
                }
                val servicesUrl = baseUrl + "/aggregate/" + resource + "?templates=" + templates
                // Any request failure is logged and rethrown as a MessageException that keeps the
                // cause.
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
