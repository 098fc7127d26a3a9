/*
 * Holds one chemical risk assessment as a flat record of nullable fields: assessed products, two
 * principals, exposure and control answers, protective, first-aid and waste-handling products, a
 * risk indicator and assignees.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import java.io.Serializable

/**
 * Java serialization of an instance fails at runtime if any referenced field value is not itself
 * Serializable.
 */
data class RiskAssessmentData (
    val uid: String?,
    val pk: String?,
    val assessmentProducts: List<Product>?,
    val origin: CmPrincipalData?,
    val assessmentName: String?,
    val description: String?,
    val frequency: String?,
    val duration: String?,
    val quantityPerCase: String?,
    val assessmentMethod: String?,
    val substitution: String?,
    val instructionalNeeds: String?,
    val encapsulationPossible: Boolean?,
    val ventilationAvailable: Boolean?,
    val otherUsersAffected: Boolean?,
    val hygiene: Boolean?,
    val medicalExperience: Boolean?,
    val assessmentPrincipal: CmPrincipalData?,
    val personalProtectiveProducts: List<CmPersonalProtectiveProduct>?,
    val firstAidProducts: List<Product>?,
    val wasteHandlingProducts: List<Product>?,
    val riskIndicator: String?,
    val assignedTo: List<Assignee>?
) : Serializable
