// Stand-in for the Usercentrics consent SDK (no registry serves it): how consent was passed on to the other SDKs.
package com.usercentrics.sdk.mediation.data

/** One SDK's outcome: its name, its category, whether it was consented and whether passing that on worked. */
data class ConsentApplied(
    val name: String,
    val category: String?,
    val consent: Boolean,
    val mediated: Boolean,
)

data class MediationResultPayload(val applied: List<ConsentApplied>)
