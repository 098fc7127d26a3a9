/*
 * Builds a new SessionRepository for a given context when invoked as a function.
 */
package eu.galdarex.bgrouplibrary.repository

import android.content.Context

object CallbackFactory : (Context) -> SessionRepository {
    override fun invoke(context: Context): SessionRepository {
        return SessionRepository(context)
    }
}
