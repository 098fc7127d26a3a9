package eu.galdarex.bgrouplibrary.repository;

/**
 * An immutable instance of request state for use with {@link DataResult}s.<br/>
 * A result containing this request state has errors if the error-object is not <code>null</code>.<br/>
 * There is no guarantee that the data object in a successful result is not null, additionally,
 * the data object may be stale (only useful from cache) according to the stale flag.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class RequestState {

	/** flag indicating if the requested data is fresh (i.e. fetched from remote source) or stale */
	public final boolean stale;

	/** flag indicating if the request is currently busy */
	public final boolean busy;

	/** flag indicating if the request has completed (but it may be busy for obtaining fresh data) */
	public final boolean completed;

	/** if present, the immutable error object of a request */
	public final RepositoryError error;

	/** flag indicating if the request has completed without an error */
	public final boolean success;

	/**
	 * Default constructor
	 *
	 * @param busy      flag to set RequestState as busy
	 * @param completed flag to be used for completed state
	 * @param stale     flag to be set with stale data
	 * @param error     defines request state as an error state
	 */
	public RequestState(boolean busy, boolean completed, boolean stale, RepositoryError error) {

		this.busy = busy;
		this.completed = completed;
		this.stale = stale;
		this.error = error;
		this.success = completed && error == null;
	}

	/**
	 * Factory method to create an error state
	 *
	 * @param error request error
	 * @return an instance of RequestState with an error
	 */
	public static RequestState ofError(RepositoryError error) {

		// Error states are never busy, completed or stale, so callers that check only completed
		// treat them as failures.
		return new RequestState(false, false, false, error);
	}

	/**
	 * Creates a completed state w/o any errors
	 *
	 * @param busy flag indicating if the request is still busy
	 * @return a request state instance
	 */
	public static RequestState ofResult(boolean busy) {

		// Results never carry an error and are never stale. busy=true tells observers that fresher
		// data may still follow this completed result.
		return new RequestState(busy, true, false, null);
	}
}
