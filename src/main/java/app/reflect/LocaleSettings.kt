package app.reflect

/**
 * The shop's address from res/raw/testshop and the locale that backend paths are built for:
 * URL = baseUrl + display_server_suffix + localeCode + path.
 */
class LocaleSettings {
    @JvmField var url_backend: String? = null
    @JvmField var url_path_catalog: String? = null
    @JvmField var id_category_main: String? = null
    @JvmField var live: Boolean = true

    val baseUrl: String?
        get() = url_backend

    val localeCode: String?
        get() = language

    companion object {
        /** Locale code of the paths, such as "de-de". */
        @JvmField var language: String? = null
        @JvmField var siteName: String? = null
    }
}
