package app.cache.etag

import app.error.AppException
import app.etag.EtagStore
import app.logging.AppLogger

abstract class BaseEtagCache(val logger: AppLogger, val etagCacheStorage: EtagStore) {

    abstract val cacheKey: String

    // Sends the stored etag so the server can answer "not modified".
    fun getRequestHeaders(): Map<String, String> {
        val etag = readEtag()
        return if (etag.isBlank()) emptyMap() else mapOf("If-None-Match" to etag)
    }

    @Throws(AppException::class)
    fun readCachedBody(): String {
        val cacheKey = cacheKey
        // readEtag wraps the file name in quotes for the request header, so it is passed through
        // EtagStore.unquote before building the file key.
        val etag = EtagStore.unquote(readEtag())
        val folderName = etagCacheStorage.keyFor(cacheKey)
        val key = folderName + "/" + etag

        return etagCacheStorage.fileStorage.readTextSync(key)
            ?: throw AppException("Failed to read from cache, key: $cacheKey", null)
    }

    // The cached body is stored in a file named after its etag, inside the key's folder.
    fun readEtag(): String {
        val cacheKey = cacheKey
        val folderKey = etagCacheStorage.keyFor(cacheKey)
        // Only the first file in the folder is used. An empty folder yields an empty string, which
        // getRequestHeaders treats as having no etag.
        val etag = etagCacheStorage.fileStorage.listChildrenNames(folderKey).firstOrNull()
        return etag?.let { "\"$it\"" } ?: ""
    }
}
