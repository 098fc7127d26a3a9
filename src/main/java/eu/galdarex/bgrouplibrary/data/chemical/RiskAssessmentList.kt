/*
 * Wraps the assessment list that Gson reads from the cmRiskAssessmentDATAList key.
 */
package eu.galdarex.bgrouplibrary.data.chemical

import com.google.gson.annotations.SerializedName

data class RiskAssessmentList (
    @SerializedName("cmRiskAssessmentDATAList") val riskAssessments: List<RiskAssessmentData>?
)
