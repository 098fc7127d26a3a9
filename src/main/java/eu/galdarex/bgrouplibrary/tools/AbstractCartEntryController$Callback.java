package eu.galdarex.bgrouplibrary.tools;

import com.hybris.mobile.lib.http.error.ErrorList;

/**
 * Immutable outcome of a cart entry operation, made only by the three factories. An error carries
 * its errors and is unsuccessful. Gift removed and success are successful and have no errors.
 */
public class AbstractCartEntryController$Callback {
    private final ErrorList errors;
    private final boolean giftRemoved;
    private final boolean success;

    private AbstractCartEntryController$Callback(final boolean success, final ErrorList errors, boolean giftRemoved) {
        this.success = success;
        this.errors = errors;
        this.giftRemoved = giftRemoved;
    }

    public static AbstractCartEntryController$Callback createError(ErrorList errorList) {
        return new AbstractCartEntryController$Callback(false, errorList, false);
    }

    public static AbstractCartEntryController$Callback createGiftRemoved() {
        return new AbstractCartEntryController$Callback(true, null, true);
    }

    public static AbstractCartEntryController$Callback createSuccess() {
        return new AbstractCartEntryController$Callback(true, null, false);
    }

    public ErrorList getErrors() {
        return errors;
    }

    public boolean isGiftRemoved() {
        return giftRemoved;
    }

    public boolean isSuccess() {
        return success;
    }
}
