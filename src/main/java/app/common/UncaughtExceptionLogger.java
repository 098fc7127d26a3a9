/*
 * Handles uncaught exceptions by printing the thread name and the stack trace to standard error;
 * it does not rethrow.
 */
package app.common;

import java.util.Objects;

public final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        Objects.toString(exception);
        System.err.print("Exception in thread \"" + thread.getName() + "\" ");
        exception.printStackTrace(System.err);
    }
}
