package errors;

import results.ApiResult;

/**
 * A root fragment that handles the failed responses its child fragments post.
 */
public interface ResponseErrorHandler {
    void onResponseError(ApiResult result);
}
