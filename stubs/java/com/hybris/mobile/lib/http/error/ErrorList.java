// Stand-in for the hybris mobile SDK's OCC error body {"errors":[{"type","message",...}]}, read by Gson.
package com.hybris.mobile.lib.http.error;

import java.util.List;

public class ErrorList {
    private List<Error> errors;

    public List<Error> getErrors() { return errors; }
    public void setErrors(List<Error> errors) { this.errors = errors; }
}
