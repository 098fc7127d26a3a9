/*
 * A BaseRepository subclass with no members beyond a lazily created shared instance.
 */
package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class ConfigRepository2 extends BaseRepository {

	public static ConfigRepository2 instance;

	/**
	 * Adds nothing to BaseRepository beyond the shared instance.
	 */
	public ConfigRepository2(Context context) { super(context); }

	/**
	 * Only the first call builds the instance; later calls return it and ignore their context.
	 */
	public static ConfigRepository2 getInstance(Context context) {
		if (instance == null) instance = new ConfigRepository2(context);
		return instance;
	}
}
