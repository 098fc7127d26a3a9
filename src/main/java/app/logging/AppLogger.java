/*
 * Declares three message-and-throwable logging levels plus a callback that receives a
 * WrappedException.
 */
package app.logging;

import app.db.migration.WrappedException;

public interface AppLogger {
    void logError(String message, Throwable t);

    void logWarning(String message, Throwable t);

    void logDebug(String message, Throwable t);

    void onTileChanged(WrappedException tile);
}
