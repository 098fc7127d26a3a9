/*
 * Adds no behaviour to BaseRepository; its DEFAULT source wraps
 * SecondaryRepositoryFactoryRef.factory.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class SettingsRepository extends BaseRepository {

	public static final RepositorySource DEFAULT = new RepositorySource(SecondaryRepositoryFactoryRef.factory);

	public SettingsRepository(Context context) { super(context); }
}
