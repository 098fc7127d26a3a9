/*
 * Base class for API response handlers. Both onResponse and onErrorList drop any result once the
 * context is gone, and otherwise run hooks in a fixed order. An error is treated as a
 * no-connection error when its first error type is "NoConnectionError", or as a server error when
 * the HTTP status is 400 or more. Each kind has its own hook. onErrorFinished and onErrorHandled
 * then run for every error that passes the context check.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import com.hybris.mobile.lib.http.error.ErrorList;

import api.ApiResult;
import eu.galdarex.bgrouplibrary.data.response.ResponseReceiver;

public abstract class BaseResponseReceiver extends ResponseReceiver {

    public abstract Context getActivityContext();

    public abstract void onResponseReceived(ApiResult response);

    public abstract void onErrorHandled(ApiResult response);

    /**
     * Returns the type of the first entry in the body's error list. It returns null when the
     * response, body or list is missing or the list is empty. A body that is not an ErrorList
     * throws ClassCastException.
     */
    public static String getErrorType(final ApiResult response) {
        if ((null != response) && (response.body != null) &&
                (((ErrorList) response.body).getErrors() != null) &&
                !((ErrorList) response.body).getErrors().isEmpty()) {
            return ((ErrorList) response.body).getErrors().get(0).getType();
        } else {
            return null;
        }
    }

    /**
     * Valid means a non-null context that is either not an Activity or an Activity that is not
     * finishing.
     */
    public boolean isContextValid() {
        return ((getActivityContext() != null) &&
                (!(getActivityContext() instanceof Activity) ||
                        !((Activity) getActivityContext()).isFinishing()));
    }

    public void onBeforeResponse() {
    }

    public void onNoConnectionError() {
    }

    public void onServerError() {
    }

    public void onErrorFinished(ApiResult response, boolean isConnectionError, boolean isServerError) {
    }

    @Override
    public final void onResponse(final ApiResult response) {
        if (!isContextValid()) {
            return;
        }

        onBeforeResponse();

        onResponseReceived(response);
    }

    @Override
    public final void onError(final ApiResult response) {
        onErrorList(response);
    }

    @Override
    public final void onErrorList(final ApiResult response) {
        if (!isContextValid()) {
            return;
        }

        // Example: a 503 response whose first error type is not "NoConnectionError" calls
        // onServerError with hasHttpError true. A 302 calls neither hook but still reaches
        // onErrorFinished with both flags false.
        final boolean networkError = "NoConnectionError".equals(getErrorType(response));

        boolean hasHttpError = false;

        if (networkError) {
            onNoConnectionError();
        } else if ((response.response != null) && (response.response.httpResponse != null) &&
                (response.response.httpResponse.statusCode >= 400)) {
            hasHttpError = true;

            onServerError();
        }

        onErrorFinished(response, networkError, hasHttpError);

        onErrorHandled(response);
    }
}
