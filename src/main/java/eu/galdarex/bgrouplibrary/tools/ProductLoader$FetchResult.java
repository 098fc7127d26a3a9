package eu.galdarex.bgrouplibrary.tools;

import com.hybris.mobile.lib.http.error.ErrorList;

public class ProductLoader$FetchResult<T> {

    private final T data;
    private final ErrorList errorList;
    private final boolean isSuccess;

    /**
     * On failure, data is null and errorList holds the errors. On success, errorList is null.
     */
    public ProductLoader$FetchResult(boolean success, T data, ErrorList errorList) {
        isSuccess = success;
        this.data = data;
        this.errorList = errorList;
    }

    public T getData() {
        return data;
    }

    public ErrorList getErrorList() {
        return errorList;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

}
