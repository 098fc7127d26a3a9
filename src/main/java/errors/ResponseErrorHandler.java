package errors;

import api.ApiResult;

/**
 * A root fragment that handles the failed responses its child fragments post.
 */
public interface ResponseErrorHandler {
    void onResponseError(ApiResult result);
}
