/*
 * Pairs a nullable registry holder with a required logger; both are read-only.
 */
package app.services

import app.logging.AppLogger
import app.registry.RegistryHolder

class ServiceContainer(
    val config: RegistryHolder?,
    val logger: AppLogger
) {

    companion object
}
