package app.dispatch;

/**
 * Thrown when a caller waiting for its turn is not served within the wait limit.
 */
public final class SpinTimeoutException extends Exception {
}
