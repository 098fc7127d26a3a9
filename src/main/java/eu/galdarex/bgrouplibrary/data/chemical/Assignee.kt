/*
 * Serializable assignee record with three independent type flags, a nullable name, and non-null pk
 * and uid.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import java.io.Serializable

data class Assignee(
    val isCustomer: Boolean,
    val isDepartment: Boolean,
    val isUser: Boolean,
    val name: String?,
    val pk: String,
    val uid: String
): Serializable
