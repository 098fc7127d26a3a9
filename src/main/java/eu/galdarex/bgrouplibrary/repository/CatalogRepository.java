/*
 * Adds no behaviour to BaseRepository; its DEFAULT source is built from
 * DocumentRepositoryFactoryRef.factory.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class CatalogRepository extends BaseRepository {

	public static final RepositorySource DEFAULT = new RepositorySource(DocumentRepositoryFactoryRef.factory);

	public CatalogRepository(Context applicationContext) {
		super(applicationContext);
	}
}
