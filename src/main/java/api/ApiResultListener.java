package api;

/**
 * Hears the answer of a request: the parsed result, or the error.
 */
public interface ApiResultListener {
    void onResponse(ApiResult result);

    void onError(ApiResult result);
}
