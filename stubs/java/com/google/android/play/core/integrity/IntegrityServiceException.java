// Stand-in for the Play Integrity API: a failed token request with the API's error code (-13 bad nonce).
package com.google.android.play.core.integrity;

public class IntegrityServiceException extends RuntimeException {
    private final int errorCode;

    public IntegrityServiceException(int errorCode, Throwable cause) {
        super("Integrity API error (" + errorCode + ")", cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
