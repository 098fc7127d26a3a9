package eu.galdarex.bgrouplibrary.repository;

/**
 * An error object returned from the repository.<br/>
 * See {@link RequestState} for more information.
 */
@SuppressWarnings("WeakerAccess")
public class RepositoryError {

	/** particular error code of this instance */
	public final int code;

	/** generic message of this error */
	public final String message;

	/**
	 * Default constructor
	 *
	 * @param code    error code
	 * @param message error message
	 */
	public RepositoryError(int code, String message) {

		this.code = code;
		this.message = message;
	}

	/**
	 * Equality and hash use only the code and the exact class. Errors that differ only in message
	 * are equal, and a subclass instance never equals a plain RepositoryError.
	 */
	@Override
	public final boolean equals(Object obj) {

		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;

		RepositoryError that = (RepositoryError) obj;
		return this.code == that.code;
	}

	@Override
	public final int hashCode() {

		return this.code;
	}
}
