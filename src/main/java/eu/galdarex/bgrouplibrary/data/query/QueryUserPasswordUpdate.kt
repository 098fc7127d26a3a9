/*
 * Pairs an old and a new password; both fields stay reassignable after construction.
 */
package eu.galdarex.bgrouplibrary.data.query

data class QueryUserPasswordUpdate(
    var oldPassword: String,
    var newPassword: String
)
