/*
 * List entry for one risk assessment that may be absent, keyed by its uid, or by an empty string
 * when the assessment is null.
 */
package app.chemical.adapter

import app.list.ListItem
import eu.galdarex.bgrouplibrary.data.chemical.RiskAssessmentData

class RiskAssessmentItem(val assessment: RiskAssessmentData?): ListItem(assessment?.uid ?: "") {
	/**
	 * Compares all thirteen listed fields through safe calls, so two items with null assessments
	 * count as the same, and a null one matches a present one only if every listed field of that
	 * one reads null.
	 */
	override fun isSameItem(other: ListItem): Boolean {
		if (other is RiskAssessmentItem) {
			if (assessment?.uid == other.assessment?.uid &&
				assessment?.pk == other.assessment?.pk &&
				assessment?.riskIndicator == other.assessment?.riskIndicator &&
				assessment?.assessmentMethod == other.assessment?.assessmentMethod &&
				assessment?.instructionalNeeds == other.assessment?.instructionalNeeds &&
				assessment?.substitution == other.assessment?.substitution &&
				assessment?.assessmentName == other.assessment?.assessmentName &&
				assessment?.description == other.assessment?.description &&
				assessment?.origin == other.assessment?.origin &&
				assessment?.encapsulationPossible == other.assessment?.encapsulationPossible &&
				assessment?.hygiene == other.assessment?.hygiene &&
				assessment?.medicalExperience == other.assessment?.medicalExperience &&
				assessment?.ventilationAvailable == other.assessment?.ventilationAvailable) {
				return true
			}
		}

		return false
	}
}
