package app.files;

/**
 * Generic options for deletion operations:
 * <ul>
 * <li>{@link #OVERRIDE_READ_ONLY}</li>
 * </ul>
 *
 * @see FileDeleter#delete
 */
public enum DeleteOption {
	/**
	 * Deletes files or directories marked read-only by first setting write
	 * permission.
	 */
	OVERRIDE_READ_ONLY
}
