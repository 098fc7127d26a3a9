package eu.galdarex.bgrouplibrary.repository;

import com.hybris.mobile.lib.http.error.ErrorList;

/**
 * A repository error that carries the backend's error list.
 */
public class ErrorListError extends RepositoryError {

    public final ErrorList errorList;

    public ErrorListError(int code, String message, ErrorList errorList) {
        super(code, message);
        this.errorList = errorList;
    }
}
