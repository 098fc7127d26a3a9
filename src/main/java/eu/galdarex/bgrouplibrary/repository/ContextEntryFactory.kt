package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/* Function reference for constructor of "CartRepository" class. */
internal object ContextEntryFactory {
    @JvmField
    val factory = { context: Context -> CartRepository(context) }
}
