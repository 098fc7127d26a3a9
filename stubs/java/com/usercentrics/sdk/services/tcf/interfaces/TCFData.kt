// Stand-in for the Usercentrics consent SDK (no registry serves it): the TCF (IAB consent framework) data the consent
// screen lists, under the SDK's shrunk member names that the app reads.
package com.usercentrics.sdk.services.tcf.interfaces

/** [b] the purposes, [c] the special features. */
data class TCFData(val b: List<TCFPurpose>, val c: List<TCFSpecialFeature>)

/** [c] the purpose id, [e] its consent, [g] its legitimate-interest consent (null when not asked). */
data class TCFPurpose(val c: Int, val e: Boolean?, val g: Boolean?)

/** [c] the feature id, [e] its consent. */
data class TCFSpecialFeature(val c: Int, val e: Boolean?)

/** [b] the stack id. */
data class TCFStack(val b: Int)
