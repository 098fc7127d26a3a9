package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/* Function reference for constructor of "ConsentRepository" class. */
internal object ContextFactoryRef {
	@JvmField
	val factory = { context: Context -> ConsentRepository(context) }
}
