package callbacks;

import errors.ResponseErrorHandler;

/**
 * A product page that shows the failed responses of its child fragments: MasterFragment hands
 * them to the root fragment as a ResponseErrorHandler.
 */
public interface CartModificationCallback extends ResponseErrorHandler {
}
