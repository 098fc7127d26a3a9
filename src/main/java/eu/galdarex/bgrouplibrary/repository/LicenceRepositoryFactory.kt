/*
 * Builds a new LicenceRepository for a given context when invoked as a function.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context

object LicenceRepositoryFactory: (Context) -> LicenceRepository {
    override fun invoke(context: Context): LicenceRepository {
        return LicenceRepository(context)
    }
}
