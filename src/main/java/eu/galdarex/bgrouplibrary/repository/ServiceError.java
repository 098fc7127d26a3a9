package eu.galdarex.bgrouplibrary.repository;

/**
 * Repository error for a missing login (type 1, code 1003) or an empty response (any other type, code 1001).
 */
public final class ServiceError extends RepositoryError {
    public ServiceError(int type) {
        // Any type other than 1, including 0, gives code 1001.
        super(type == 1 ? 1003 : 1001, type == 1 ? "not logged in" : "empty response");
    }
}
