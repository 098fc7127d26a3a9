package eu.galdarex.bgrouplibrary.repository;

import android.content.Context;

public final class ConfigRepository2 extends BaseRepository {

	public static ConfigRepository2 instance;

	/**
	 * Adds nothing to BaseRepository beyond the static instance field.
	 */
	public ConfigRepository2(Context context) { super(context); }
}
