package eu.galdarex.bgrouplibrary.data.chemical

/**
 * Holds the same fields as Assignee but is not Serializable, and every field, including the three
 * flags, may be null.
 */
data class CmPrincipalData(
    val pk: String?,
    val uid: String?,
    val name: String?,
    val isCustomer: Boolean?,
    val isUser: Boolean?,
    val isDepartment: Boolean?
)
