// Stand-in for the Usercentrics consent SDK (no registry serves it): one service's decision as the consent screen hands it on.
package com.usercentrics.sdk

/** [a] is the service's template id, [b] whether it is consented. */
data class UserDecision(val a: String, val b: Boolean)
