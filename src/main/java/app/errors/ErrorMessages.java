package app.errors;

import eu.galdarex.bgrouplibrary.repository.DataResult;
import eu.galdarex.bgrouplibrary.repository.RepositoryError;

/** The text to show for a failed repository result. */
public final class ErrorMessages {
    private ErrorMessages() {
    }

    /** The message of the result's error, or the fallback when the error carries none. */
    public static String getErrorMessage(DataResult<?> result, String fallback) {
        RepositoryError error = result.state.error;
        return error != null && error.message != null && !error.message.isEmpty() ? error.message : fallback;
    }
}
