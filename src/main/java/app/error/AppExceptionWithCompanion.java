/*
 * Message-and-cause exception like MessageException, plus one shared static AppExceptionCompanion
 * instance exposed as Companion.
 */
package app.error;

import app.errors.MessageException;

public final class AppExceptionWithCompanion extends MessageException {
    public static final AppExceptionCompanion Companion = new AppExceptionCompanion();

    public AppExceptionWithCompanion(String str, Throwable th) {
        super(str, th);
    }
}
