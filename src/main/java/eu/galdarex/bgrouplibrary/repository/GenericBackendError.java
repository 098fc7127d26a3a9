/*
 * A repository error with fixed code 1002 that carries the backend's ErrorList; equality compares
 * only class and code.
 */
package eu.galdarex.bgrouplibrary.repository;

import com.hybris.mobile.lib.http.error.ErrorList;

public final class GenericBackendError extends RepositoryError {

	public final ErrorList errorList;

	public GenericBackendError(ErrorList errorList) {

		super(1002, "generic backend error");

		this.errorList = errorList;
	}
}
