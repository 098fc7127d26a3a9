/*
 * Exception carrying a message and a cause, both passed unchanged to MessageException.
 */
package app.error;

import app.errors.MessageException;

public final class AppException extends MessageException {
    public AppException(String str, Throwable th) {
        super(str, th);
    }
}
