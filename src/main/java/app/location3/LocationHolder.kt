/*
 * Bundles an optional EtagCachedFetch with a LocationCache so both are passed around as one value.
 */
package app.location3

import app.location2.LocationCache
import app.settings.fetch.EtagCachedFetch

class LocationHolder(
    val sessionStore: EtagCachedFetch?,
    val locationService: LocationCache
)
