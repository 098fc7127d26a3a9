package eu.galdarex.bgrouplibrary.repository;

/**
 * Objects of this class are passed around by repository path through to view models.<br/>
 * They consist of a {@link RequestState} and the actual data.<br/> See there as well for further information.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class DataResult {

	/** immutable state of the result */
	public final RequestState state;

	/** result data */
	public final Object data;

	/**
	 * Default constructor
	 *
	 * @param state request state
	 * @param data  result data
	 */
	public DataResult(RequestState state, Object data) {

		// Nothing is checked here. Data is untyped, so each consumer casts it to the type it
		// expects for that request.
		this.state = state;
		this.data = data;
	}
}
