/*
 * Holds a user's profile fields. Every value is nullable, and only
 * confirmOrderFromDifferentCustomer has a default (null), so callers may omit it.
 */
package eu.galdarex.bgrouplibrary.viewmodels

data class UserInformation(
    val customerId: String?,
    val email: String?,
    val gender: String?,
    val firstName: String?,
    val lastName: String?,
    val department: String?,
    val phone: String?,
    val fax: String?,
    val mobile: String?,
    val faxVisible: Boolean?,
    val genderVisible: Boolean?,
    val userDataAdministration: Boolean?,
    val hasToVerifyOwnOrder: Boolean?,
    val confirmOrderFromDifferentCustomer: Boolean? = null
)
