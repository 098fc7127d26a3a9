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
}
