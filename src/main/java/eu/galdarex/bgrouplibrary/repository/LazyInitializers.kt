package eu.galdarex.bgrouplibrary.repository

import app.common.MainApplication
import app.core2.ServiceRepository

/**
 * Initializers the repositories hand to their lazy properties.
 */
object LazyInitializers {
    /** The service layer, read when the lazy property is first used. */
    val apiClientProvider: () -> ServiceRepository = { MainApplication.restClient!! }
}
