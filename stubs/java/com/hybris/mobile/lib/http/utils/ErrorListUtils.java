// Stand-in for the hybris mobile SDK's error helpers: the message of an OCC error list.
package com.hybris.mobile.lib.http.utils;

import com.hybris.mobile.lib.http.error.Error;
import com.hybris.mobile.lib.http.error.ErrorList;

public final class ErrorListUtils {
    private ErrorListUtils() {
    }

    /** The messages of the list's errors, one a line; null when there are none. */
    public static String getErrorMessage(ErrorList errorList) {
        if (errorList == null || errorList.getErrors() == null) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (Error error : errorList.getErrors()) {
            if (error != null && error.getMessage() != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(error.getMessage());
            }
        }
        return text.length() == 0 ? null : text.toString();
    }
}
