// Stand-in for the hybris mobile SDK's OCC error body {"errors":[{"type","message",...}]}, read by Gson.
package com.hybris.mobile.lib.http.error;

import java.util.ArrayList;
import java.util.List;

public class ErrorList {
    private List<Error> errors;

    public ErrorList() { }

    /** A list of the one error given. */
    public ErrorList(Error error) { errors = new ArrayList<>(); errors.add(error); }

    public List<Error> getErrors() { return errors; }
    public void setErrors(List<Error> errors) { this.errors = errors; }
}
