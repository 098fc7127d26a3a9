package api;

import app.dispatch.RawResponse;

/**
 * One answer of a backend request: the parsed payload (the response body on success, the error list
 * on failure; data, body and error name the same payload), whether it came from a cache, and the
 * raw answer it was parsed from, when there was one.
 */
public final class ApiResult<T> {

    public final T data;

    public final T body;

    public final T error;

    public final boolean flag;

    public final RawResponse response;

    private ApiResult(T payload, boolean flag, RawResponse response) {
        this.data = payload;
        this.body = payload;
        this.error = payload;
        this.flag = flag;
        this.response = response;
    }

    public static <T> ApiResult<T> create(T payload, boolean flag) {
        return new ApiResult<>(payload, flag, null);
    }

    public static <T> ApiResult<T> success(T payload, boolean flag) {
        return create(payload, flag);
    }

    public static <T> ApiResult<T> of(T payload, boolean flag) {
        return create(payload, flag);
    }

    public static <T> ApiResult<T> of(T payload, boolean flag, RawResponse response) {
        return new ApiResult<>(payload, flag, response);
    }
}
