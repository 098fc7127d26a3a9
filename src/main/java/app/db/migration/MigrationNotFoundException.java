/*
 * Checked exception raised when no Migration routine connects two versions; its message is built
 * once, in the constructor, from both version numbers.
 */
package app.db.migration;

import app.callbacks3.ViewUtils;

public final class MigrationNotFoundException extends Exception {

    public final String message;

    public MigrationNotFoundException(int from, int to) {
        this.message = ViewUtils.concatWithInts("Failed to find a Migration routine from ", from, to, " to ");
    }

    public final String getMessage() {
        return this.message;
    }
}
