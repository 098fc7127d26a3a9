package api;

/**
 * One answer of a backend request: the parsed payload (the response body on success, the error list
 * on failure; data, body and error name the same payload) and whether it came from a cache.
 */
public final class ApiResult<T> {

    public final T data;

    public final T body;

    public final T error;

    public final boolean flag;

    private ApiResult(T payload, boolean flag) {
        this.data = payload;
        this.body = payload;
        this.error = payload;
        this.flag = flag;
    }

    public static <T> ApiResult<T> create(T payload, boolean flag) {
        return new ApiResult<>(payload, flag);
    }

    public static <T> ApiResult<T> success(T payload, boolean flag) {
        return create(payload, flag);
    }

    public static <T> ApiResult<T> of(T payload, boolean flag) {
        return create(payload, flag);
    }
}
