/*
 * Builds a new ReorderTileRepository for a given context when invoked as a function.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context

object ThirdRepositoryFactory: (Context) -> ReorderTileRepository {
    override fun invoke(context: Context): ReorderTileRepository {
        return ReorderTileRepository(context)
    }
}
