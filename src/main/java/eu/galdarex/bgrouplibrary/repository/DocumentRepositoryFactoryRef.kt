package eu.galdarex.bgrouplibrary.repository

import android.content.Context

/* Function reference for constructor of "CatalogRepository" class. */
internal object DocumentRepositoryFactoryRef {
	/**
	 * Every call creates a new CatalogRepository; nothing here caches instances.
	 */
	@JvmField
	val factory: (Context) -> CatalogRepository = { context -> CatalogRepository(context) }
}
