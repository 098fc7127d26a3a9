/*
 * Records how a cart entry operation ended, in a Callback built through its static factories: a
 * failure carries the backend's error list, and a success may also report that a gift was removed.
 */
package eu.galdarex.bgrouplibrary.tools;

import com.hybris.mobile.lib.http.error.ErrorList;

/**
 * Outcome of the cart entry operations, handed to the callers of the cart controllers.
 */
public abstract class AbstractCartEntryController {

    public static class Callback {
        private final ErrorList errors;
        private final boolean giftRemoved;
        private final boolean success;

        /**
         * Private, so instances come from the factories below, which allow only three
         * combinations: failure, plain success, and success with a removed gift.
         */
        private Callback(final boolean success, final ErrorList errors, boolean giftRemoved) {
            this.success = success;
            this.errors = errors;
            this.giftRemoved = giftRemoved;
        }

        /**
         * A failure never reports a removed gift; after either kind of success, getErrors returns
         * null.
         */
        public static Callback createError(ErrorList errorList) {
            return new Callback(false, errorList, false);
        }

        public static Callback createGiftRemoved() {
            return new Callback(true, null, true);
        }

        public static Callback createSuccess() {
            return new Callback(true, null, false);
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
}
