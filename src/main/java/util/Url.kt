package util

import app.common.MainApplication

/**
 * Media links of the backend as full URLs.
 */
object Url {
    /**
     * A full http(s) URL stays as it is; a path is put after the backend's address (url_backend),
     * and gives null while that address is unknown.
     */
    @JvmStatic
    fun toUrlString(url: String): String? =
        if (url.startsWith("http://") || url.startsWith("https://")) url
        else MainApplication.restClient?.localeSettings?.url_backend?.let { it.trimEnd('/') + "/" + url.trimStart('/') }
}
