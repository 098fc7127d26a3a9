package network

/** Bodies of the chemical database's requests. */
object RequestClient {

    /** The body of a request about one article: its number. */
    @JvmStatic
    fun buildArticleBody(articleId: String?): Map<String, String?> = mapOf("articleNumber" to articleId)
}
