/*
 * A repository error with code 1000; its message is the localized no-internet text, looked up at
 * construction.
 */
package eu.galdarex.bgrouplibrary.repository;

import eu.galdarex.bgrouplibrary.tools.LocalizationManager;

public final class NoInternetError extends RepositoryError {

	public NoInternetError() {

		super(1000, LocalizationManager.localize("common_error_no_internet_connection").toString());
	}
}
