// Stand-in for the Usercentrics consent SDK (no registry serves it): the geolocation rule set that picks the consent
// settings for the user's location, read as JSON (kotlinx.serialization).
package com.usercentrics.sdk.v2.ruleset.data

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import kotlinx.serialization.Serializable

/** [a] the rules, [b] the rule for every other location. */
@Serializable
data class RuleSet(val a: List<GeoRule>, val b: DefaultGeoRule)

/** [a] the settings id used in the locations [b] (country or region codes). */
@Serializable
data class GeoRule(val a: String, val b: List<String>)

/** [a] the settings id used elsewhere, [b] whether no consent banner is needed there. */
@Serializable
data class DefaultGeoRule(val a: String, val b: Boolean)

/** The rule chosen for this session: [a] the settings id, [b] the banner flag, [c] the location it was chosen for. */
data class SessionGeoRule(val a: String, val b: Boolean, val c: UsercentricsLocation)
