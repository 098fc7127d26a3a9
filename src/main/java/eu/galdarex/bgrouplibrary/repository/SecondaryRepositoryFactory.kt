/*
 * Builds a new ConfigRepository for a given context when invoked as a function.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context

object SecondaryRepositoryFactory: (Context) -> ConfigRepository {
    override fun invoke(context: Context): ConfigRepository {
        return ConfigRepository(context)
    }
}
