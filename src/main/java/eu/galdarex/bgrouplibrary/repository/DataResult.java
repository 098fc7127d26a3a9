package eu.galdarex.bgrouplibrary.repository;

/**
 * Objects of this class are passed around by repository path through to view models.<br/>
 * They consist of a {@link RequestState} and the actual data.<br/> See there as well for further information.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class DataResult<T> {

	/** immutable state of the result */
	public final RequestState state;

	/** result data */
	public final T data;

	/**
	 * Default constructor
	 *
	 * @param state request state
	 * @param data  result data
	 */
	public DataResult(RequestState state, T data) {

		// Nothing is checked here.
		this.state = state;
		this.data = data;
	}

	/**
	 * A failed result for an error thrown before any request was sent
	 *
	 * @param error the error; its message becomes the result's error message
	 * @return a result with an error state and no data
	 */
	public static <T> DataResult<T> createError(Throwable error) {

		return new DataResult<>(RequestState.ofError(new RepositoryError(0, error.getMessage())), null);
	}

	/**
	 * A result with data read from the local store while fresh data is being fetched
	 *
	 * @param data the stored data
	 * @return a completed, busy and stale result
	 */
	public static <T> DataResult<T> createCached(T data) {

		return new DataResult<>(new RequestState(true, true, true, null), data);
	}
}
