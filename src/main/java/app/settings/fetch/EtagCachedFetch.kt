/*
 * Fetches a remote document through an ETag-keyed file cache shared with BaseEtagCache. The
 * constructor chosen sets variant, and variant alone decides the cacheKey under which bodies are
 * stored and read. fetchWithEtag either answers from the cache without calling block, or runs
 * block and then acts on its status. On 200 it saves the body under a file named from the ETag, on
 * 304 it swaps in the cached body, and any other status throws.
 */
package app.settings.fetch

import app.errors.MessageException
import app.etag.EtagStore
import app.io.IoGuard
import app.tcf.api.FileStorage
import java.io.File
import java.net.HttpURLConnection

class EtagCachedFetch(
    logger: app.logging.AppLogger,
    etagCacheStorage: app.etag.EtagStore,
    val networkStrategy: consent2.ConsentFlags,
) : app.cache.etag.BaseEtagCache(
    logger, etagCacheStorage,
) {
    /**
     * The primary constructor leaves variant at 0, so it shares the "tcf-declarations" key with
     * the constructor whose trailing parameter is a Byte.
     */
    var variant = 0
    var source: Any? = null

    /**
     * The secondary constructors differ only in the service type and an extra trailing parameter.
     * That parameter only selects the overload, and neither its value nor jsonParser is used.
     */
    constructor(
        service: app.network.NetworkGateway,
        jsonParser: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        this.variant = 2
        this.source = service
    }

    constructor(
        service: app.network.NetworkGateway,
        jsonParser: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
        unused: Byte,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        this.variant = 0
        this.source = service
    }

    constructor(
        service: app.network.NetworkGateway,
        jsonParser: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
        unused: Byte,
        unused2: Boolean,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        // Variant 7 has no case of its own in cacheKey, so it falls to the else branch and uses
        // "settings".
        this.variant = 7
        this.source = service
    }

    constructor(
        service: app.network.NetworkGateway,
        jsonParser: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
        unused: Char,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        this.variant = 1
        this.source = service
    }

    constructor(
        service: app.network.NetworkGateway,
        jsonParser: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
        unused: Int,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        this.variant = 3
        this.source = service
    }

    constructor(
        service: app.network.NetworkGateway,
        jsonParser: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
        unused: Short,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        this.variant = 4
        this.source = service
    }

    constructor(
        service: app.service.ServiceDependencies,
        jsonParser: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        this.variant = 5
        this.source = service
    }

    constructor(
        service: app.service.ServiceDependencies,
        json: com.google.gson.JsonParser,
        logger: app.logging.AppLogger,
        etagCacheStorage: app.etag.EtagStore,
        networkStrategy: consent2.ConsentFlags,
        unused: Byte,
    ) : this(
        logger, etagCacheStorage, networkStrategy,
    ) {
        this.variant = 6
        this.source = service
    }

    /**
     * The key is read again at each use. For example, the constructor with a trailing Int sets
     * variant 3, which yields "acp".
     */
    override val cacheKey: String get() = when (variant) {
        0 -> "tcf-declarations"
        1 -> "tcf-vendorlist"
        2 -> "translations"
        3 -> "acp"
        4 -> "languages"
        5 -> "ruleSet"
        6 -> "aggregator"
        else -> "settings"
    }

    fun fetchWithEtag(block: () -> Any?): app.fetch.RuleSetResponse {
        // When the flag is enabled, block is never run. The caller gets a synthetic 304 with the
        // cached body and no headers.
        if (networkStrategy.enabled) {
            return app.fetch.RuleSetResponse(
                statusCode = HttpURLConnection.HTTP_NOT_MODIFIED,
                body = readCachedBody(),
                headers = emptyMap(),
            )
        }

        // block must return a RuleSetResponse, or the cast throws ClassCastException.
        val rsr = block() as app.fetch.RuleSetResponse
        val rsrHeaders = rsr.headers
        var result = rsr.body
        when (rsr.statusCode) {
            HttpURLConnection.HTTP_OK -> if (rsr.statusCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
                val etag =
                    rsrHeaders.entries.find { it.key == "etag" }?.value ?: ""
                if (!etag.isBlank()) {
                    val key = cacheKey
                    val folder = etagCacheStorage.keyFor(key)
                    val fileStorage = etagCacheStorage.fileStorage as FileStorage
                    fileStorage.setKey(folder)
                    IoGuard.check()
                    File(fileStorage.baseDir(), folder).mkdirs()
                    // The cache file name is derived from the ETag value, so each distinct ETag
                    // gets its own file inside the key's folder.
                    val relativePath = folder + "/" + EtagStore.unquote(etag)
                    IoGuard.check()
                    // a failed write leaves the fresh body in use
                    runCatching {
                        // Both paths are made canonical before they are compared. An ETag such as
                        // "../x" resolves to baseDir/x, which is outside cacheDir, so nothing is
                        // written.
                        val cacheDir = File(fileStorage.baseDir(), folder).canonicalFile
                        val target = File(fileStorage.baseDir(), relativePath).canonicalFile
                        // A target equal to the folder itself is also rejected, so the body is
                        // written only to a file strictly inside cacheDir.
                        if (target != cacheDir && target.toPath().startsWith(cacheDir.toPath())) {
                            target.writeText(result)
                        }
                    }
                }
            } else {
                DebugLog.debug("Valid ETAG cache: key=" + cacheKey, null)
                result = readCachedBody()
            }
            // On 304 the response carries no body of its own, so the stored body for cacheKey is
            // used instead.
            304 -> result = readCachedBody()
            else -> throw MessageException("Invalid Network Response", null)
        }
        // The original status code and headers are kept, and only the body may have been replaced
        // from the cache.
        return app.fetch.RuleSetResponse(
            statusCode = rsr.statusCode,
            body = result,
            headers = rsrHeaders,
        )
    }
}
