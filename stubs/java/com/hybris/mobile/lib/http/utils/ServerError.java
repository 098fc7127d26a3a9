// Stand-in for the hybris mobile SDK's server error: an OAuth error body {"error","error_description"} or an OCC error list.
package com.hybris.mobile.lib.http.utils;

import com.google.gson.annotations.SerializedName;
import com.hybris.mobile.lib.http.error.Error;

import java.util.List;

public class ServerError extends Error {
    private String error;
    @SerializedName("error_description")
    private String description;
    private List<Error> errors;

    public ServerError() {
    }

    public ServerError(String message) {
        this.description = message;
    }

    public String getError() { return error; }
    public List<Error> getErrors() { return errors; }

    @Override
    public String getMessage() { return description != null ? description : super.getMessage(); }
}
