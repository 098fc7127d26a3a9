/*
 * Holds only a new password string, with no old password alongside it.
 */
package eu.galdarex.bgrouplibrary.data.query

data class QueryUserOneTimePasswordUpdate(
    val newPassword: String,
)
