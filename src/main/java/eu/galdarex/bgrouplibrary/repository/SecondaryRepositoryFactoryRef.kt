package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/* Function reference for constructor of "SettingsRepository" class. */
internal object SecondaryRepositoryFactoryRef {
    /**
     * Every call creates a new SettingsRepository; nothing here caches instances.
     */
    @JvmField
    val factory = { context: Context -> SettingsRepository(context) }
}
