package app.service

import app.consent.config.ConfigUrlResolver
import app.fetch.RestClient
import app.logging.AppLogger

/**
 * Holds the logger, resolver and REST client; variant is a parameter only.
 */
class ServiceDependencies(
    val logger: AppLogger,
    val networkResolver: ConfigUrlResolver,
    val restClient: RestClient,
    variant: Int
)
