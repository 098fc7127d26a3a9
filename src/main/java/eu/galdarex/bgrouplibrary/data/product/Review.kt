/*
 * A mutable review record that keeps the date both as a raw Long and as a formatted string.
 */
package eu.galdarex.bgrouplibrary.data.product

import eu.galdarex.bgrouplibrary.data.user.Principal

data class Review(
    var id: String,
    var headline: String,
    var comment: String,
    var rating: Double,
    var date: Long,
    var alias: String,
    var principal: Principal,
    var formattedDate: String,
    val automaticallyTranslated: Boolean,
    val localizedCommentAnswer: String
) {
    /**
     * The no-argument constructor builds a blank review with empty strings, a zero rating and
     * date, a new Principal and false.
     */
    constructor() : this(
        "",
        "",
        "",
        0.0,
        0L,
        "",
        Principal(),
        "",
        false,
        ""
    )
}
