/*
 * Builds a new ContentRepository for a given context when invoked as a function.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context

object CoreRepositoryFactory : (Context) -> ContentRepository {
    override fun invoke(context: Context): ContentRepository {
        return ContentRepository(context)
    }
}
