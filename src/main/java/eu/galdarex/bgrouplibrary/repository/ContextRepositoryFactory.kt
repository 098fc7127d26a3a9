package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/* Function reference for constructor of "SharedClientRepository" class. */
internal object ContextRepositoryFactory {
    @JvmField
    val factory = { context: Context -> SharedClientRepository(context) }
}
