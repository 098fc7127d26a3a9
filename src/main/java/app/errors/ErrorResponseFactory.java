package app.errors;

/**
 * The base of the builders of the error bodies that the app delivers itself, in the backend's
 * error list format, when a request cannot reach the backend.
 */
public abstract class ErrorResponseFactory {
}
