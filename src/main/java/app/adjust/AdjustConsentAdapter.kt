package app.adjust

import app.logging.AppLogger
import app.util2.AppUtils

/**
 * The consent adapter of the Adjust attribution SDK; a consent that cannot be applied is logged.
 */
class AdjustConsentAdapter(@JvmField val logger: AppLogger) : AppUtils()
